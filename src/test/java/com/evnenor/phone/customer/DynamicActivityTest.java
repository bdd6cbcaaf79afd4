package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.AppTestSupport.login;
import static com.evnenor.phone.customer.AppTestSupport.pull;
import static com.evnenor.phone.customer.AppTestSupport.texts;
import static com.evnenor.phone.customer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.stub.ApiServer;
import com.evnenor.phone.customer.wyx.fragment.DynamicTabFragment;
import com.evnenor.phone.customer.wyx.fragment.MeTabFragment;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 1, 2, 3 and 7: the two tabs, the dynamic list and the user's own grid. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

	private ApiServer server;
	private DynamicActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DynamicActivity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
		waitUntil(() -> activity.findViewById(R.id.loaing_dynamic).getVisibility() == View.GONE);
		return activity;
	}

	private ListView list() {
		return ((PullToRefreshListView) activity.findViewById(R.id.ptrg_dynamic)).getRefreshableView();
	}

	private int rows() {
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	private void pullAndWait(boolean up) throws Exception {
		final View ptr = activity.findViewById(R.id.ptrg_dynamic);
		list().setSelection(up ? list().getCount() - 2 : 1);
		shadowOf(activity.getMainLooper()).idle();
		pull(ptr, up);
		waitUntil(() -> !((PullToRefreshListView) ptr).isRefreshing());
	}

	@Test
	public void launcherShowsStylingTabThenMyTabAndBackFinishes() throws Exception {
		launch();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic_content) instanceof DynamicTabFragment);
		assertEquals("我要造型", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		activity.findViewById(R.id.tv_tab_me).performClick();
		shadowOf(activity.getMainLooper()).idle();
		MeTabFragment me = (MeTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic_content);
		assertTrue(me.isVisible());
		assertEquals("我要型", ((TextView) me.getView().findViewById(R.id.tv_title)).getText().toString());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		launch();
		assertEquals(8, rows());
		assertTrue(texts(list()).containsAll(java.util.Arrays.asList("张丽", "设计中")));
		pullAndWait(true);
		assertEquals(10, rows());
		ShadowToast.reset();
		pullAndWait(true);
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows());
		pullAndWait(false);
		assertEquals(8, rows());
	}
}
