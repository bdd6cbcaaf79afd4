package com.evnenor.phone.customer.wyx.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.wyx.fragment.DynamicTabFragment;
import com.evnenor.phone.customer.wyx.fragment.MeTabFragment;

/**
 * 造型首页: the 造型 tab (DynamicTabFragment, shown first) and the 我要型 tab (MeTabFragment).
 */
public class DynamicActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set when a dynamic changed elsewhere, so that the tabs reload when they resume.
	 */
	public static boolean isRefresh = false;

	private TextView tv_tab_dynamic, tv_tab_me;
	private DynamicTabFragment dynamicTabFragment;
	private MeTabFragment meTabFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dynamic);
		tv_tab_dynamic = (TextView) findViewById(R.id.tv_tab_dynamic);
		tv_tab_me = (TextView) findViewById(R.id.tv_tab_me);
		tv_tab_dynamic.setOnClickListener(this);
		tv_tab_me.setOnClickListener(this);
		dynamicTabFragment = new DynamicTabFragment();
		showTab(dynamicTabFragment, meTabFragment);
	}

	/**
	 * The tabs resume inside super.onPostResume() and reload when isRefresh is set; clearing it
	 * afterwards lets both of them see it.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		isRefresh = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_tab_dynamic) {
			showTab(dynamicTabFragment, meTabFragment);
		} else if (v.getId() == R.id.tv_tab_me) {
			if (meTabFragment == null) {
				meTabFragment = new MeTabFragment();
			}
			showTab(meTabFragment, dynamicTabFragment);
		}
	}

	/**
	 * A tab's fragment is added the first time it is shown, then only shown and hidden.
	 */
	private void showTab(Fragment show, Fragment hide) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (hide != null) {
			ft.hide(hide);
		}
		if (show.isAdded()) {
			ft.show(show);
		} else {
			ft.add(R.id.fl_dynamic_content, show);
		}
		ft.commit();
		tv_tab_dynamic.setTextColor(show == dynamicTabFragment ? Color.parseColor("#E64A19") : Color.DKGRAY);
		tv_tab_me.setTextColor(show == meTabFragment ? Color.parseColor("#E64A19") : Color.DKGRAY);
	}
}
