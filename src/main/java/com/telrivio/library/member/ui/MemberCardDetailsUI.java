/*
 * Shows a single member card: it fetches the user's whole card list, joins balanceList and
 * serviceList, and keeps the first entry whose cardNumber matches the extra. onCreate calls
 * initUI, which reads the three extras and finds the views, then bindEvent, which attaches the
 * adapter, wires the retry button and starts the first load. The found card goes into a one-item
 * list shown by MemberCardAdapter. No network, a failed request or no match hides the list and
 * shows NetMessageView with its retry button.
 */
package com.telrivio.library.member.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.MemberCardAdapter;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 会员卡详情: the card whose cardNumber came in the extras, from the same list as MemberCardActivity. */
public class MemberCardDetailsUI extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private ListView lv_membercard_details;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;

	/**
	 * Never replaced, only cleared and refilled, so the adapter keeps the same list object.
	 */
	private List<ChuZhiBean> mcList = new ArrayList<>();
	private MemberCardAdapter cardAdapter;
	private String userId, groupBCode, cardNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membercard_details);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		// Extras are read here, before bindEvent starts the first request that sends them.
		userId = getIntent().getStringExtra("userId");
		groupBCode = getIntent().getStringExtra("groupBCode");
		cardNumber = getIntent().getStringExtra("cardNumber");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_membercard_details = (ListView) findViewById(R.id.lv_membercard_details);
		base_progress = findViewById(R.id.base_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("会员卡详情");
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		view_base_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				// A retry hides the message and shows the loader before running the same getData
				// again.
				view_base_netmessage.setVisibility(View.GONE);
				showLoading(base_progress, progress_image);
				getData();
			}
		});
		cardAdapter = new MemberCardAdapter(this, mcList);
		lv_membercard_details.setAdapter(cardAdapter);
		showLoading(base_progress, progress_image);
		getData();
	}

	private void getData() {
		if (!NetUtils.hasNetwork(this)) {
			// Stopped here because no request is sent, so onFinished will not run to stop it.
			hideLoading(base_progress, progress_image);
			showError();
			view_base_netmessage.showNetError();
			return;
		}
		RequestParams params = new RequestParams(
				"http://api.sample-service.example/evnenor//member/getMembershipCardList");
		params.addBodyParameter("groupBCode", groupBCode);
		params.addBodyParameter("userId", userId);
		// A page size of 9999 asks for the whole list in one page, since the card is searched for
		// locally.
		params.addBodyParameter("pageSize", "9999");
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obt) {
				JSONObject data = obt.optJSONObject("data");
				ChuZhiBean card = null;
				// Needs both status 200 and a data object; getBeans turns a missing or malformed
				// array into an empty list, so the search then finds nothing.
				if (obt.optInt("status") == 200 && data != null) {
					List<ChuZhiBean> all = FastJsonTools.getBeans(data.optString("balanceList"), ChuZhiBean.class);
					all.addAll(FastJsonTools.getBeans(data.optString("serviceList"), ChuZhiBean.class));
					for (ChuZhiBean b : all) {
						// An exact cardNumber match, first hit wins; a null extra matches nothing
						// and leads to the error.
						if (cardNumber != null && cardNumber.equals(b.cardNumber)) {
							card = b;
							break;
						}
					}
				}
				if (card == null) {
					showError();
					view_base_netmessage.showNetError("获取数据失败");
					return;
				}
				card.switchtogen = false;
				// Clearing first keeps the list at exactly one card across retries.
				mcList.clear();
				mcList.add(card);
				cardAdapter.updateList(mcList);
				lv_membercard_details.setVisibility(View.VISIBLE);
				view_base_netmessage.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showError();
				view_base_netmessage.showNetError("获取数据失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// onFinished follows success and error alike, so the loader stops once the request
				// ends.
				hideLoading(base_progress, progress_image);
			}
		});
	}

	private void showError() {
		lv_membercard_details.setVisibility(View.GONE);
		view_base_netmessage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
