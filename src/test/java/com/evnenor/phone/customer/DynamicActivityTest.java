/*
 * Drives the launcher screen's two tabs under Robolectric against a local API server that is
 * started before each test and stopped after it. launch() builds the activity from the package's
 * launch intent, waits for the first load to end, and stores the controller and activity in
 * fields. The list(), rows(), pullAndWait() and showMeTab() helpers read those fields, so each
 * test must call launch first. The tests cover tab switching across a rotation, paging by pull
 * gestures, error and empty views with retry, row taps that start the details screen, the user's
 * own grid, and how the adapter renders status and elapsed time.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.AppTestSupport.login;
import static com.evnenor.phone.customer.AppTestSupport.pull;
import static com.evnenor.phone.customer.AppTestSupport.texts;
import static com.evnenor.phone.customer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.stub.ApiServer;
import com.evnenor.phone.customer.wyx.adapter.DynamicAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The two tabs, the dynamic list and the user's own grid. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

	/**
	 * A new server is started for each test. A test that stops it and then starts another leaves
	 * the new instance in this field for tearDown to stop.
	 */
	private ApiServer server;
	private DynamicActivity activity;
	/**
	 * Kept so that a test can push a configuration change to the running activity after launch.
	 */
	private ActivityController<DynamicActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Asserting the launcher's class name first means a manifest change fails here, with a clear
	 * message, rather than later at a cast.
	 */
	private DynamicActivity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(DynamicActivity.class, intent).setup();
		activity = controller.get();
		// The loading view goes to GONE whether the first load succeeds or fails. That is why the
		// error test can launch with the server stopped.
		waitUntil(() -> activity.findViewById(R.id.loaing_dynamic).getVisibility() == View.GONE);
		return activity;
	}

	private ListView list() {
		// Item clicks, selection and the adapter all belong to the inner ListView, not to the
		// pull-to-refresh wrapper.
		return ((PullToRefreshListView) activity.findViewById(R.id.ptrg_dynamic)).getRefreshableView();
	}

	private int rows() {
		// The inner ListView's adapter is a HeaderViewListAdapter because of the extra header and
		// footer rows. Counting the wrapped adapter gives data rows only: 8 on the first page,
		// where the outer count would be 10.
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	private void pullAndWait(boolean up) throws Exception {
		final View ptr = activity.findViewById(R.id.ptrg_dynamic);
		// A pull up starts from getCount() - 2, the last data row before the footer, and a pull
		// down from row 1, the first data row after the header. Idling the looper applies that
		// selection before the gesture runs.
		list().setSelection(up ? list().getCount() - 2 : 1);
		shadowOf(activity.getMainLooper()).idle();
		pull(ptr, up);
		waitUntil(() -> !((PullToRefreshListView) ptr).isRefreshing());
	}

	private View showMeTab() {
		activity.findViewById(R.id.tv_tab_me).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// The tab click commits a fragment swap that takes effect only once the looper idles. The
		// me tab's views must then be searched in the fragment's own root view.
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic_content).getView();
	}

	@Test
	public void launcherShowsStylingTabThenMyTabAndBackFinishes() throws Exception {
		launch();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic_content) instanceof DynamicTabFragment);
		assertEquals("我要造型", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		View me = showMeTab();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic_content) instanceof MeTabFragment);
		// This title is looked up inside the me fragment's view, not in the activity's title bar
		// that was checked above.
		assertEquals("我要型", ((TextView) me.findViewById(R.id.tv_title)).getText().toString());
		// Copies the current configuration and changes only the orientation, so nothing else about
		// the device shifts during the change.
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.fl_dynamic_content);
		// After rotation the container holds two children: the first is hidden and the me view is
		// still shown. This proves the chosen tab survives the change.
		assertEquals(2, tabs.getChildCount());
		assertTrue(me.isShown() && !tabs.getChildAt(0).isShown());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		launch();
		// Expected flow: the first page has 8 rows, and one pull up adds 2 for 10. A second pull
		// up adds nothing and shows the no-more-data toast. A pull down reloads only the first
		// page, giving 8 again.
		assertEquals(8, rows());
		assertTrue(texts(list()).containsAll(java.util.Arrays.asList("张丽", "设计中")));
		pullAndWait(true);
		assertEquals(10, rows());
		// Clearing earlier toasts means the next assertion can only pass on a toast raised by this
		// second pull.
		ShadowToast.reset();
		pullAndWait(true);
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows());
		pullAndWait(false);
		assertEquals(8, rows());
	}

	@Test
	public void errorViewsRetryAndNoDynamicsShowsNoDataText() throws Exception {
		// Stopping the server before launch makes the first loads on both tabs fail, so their
		// error views appear.
		server.stop();
		launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_dynamic).getVisibility());
		final View me = showMeTab();
		waitUntil(() -> me.findViewById(R.id.error_medynamic).getVisibility() == View.VISIBLE);
		// The new server has an empty dynamics array. Each retry therefore succeeds but returns
		// nothing, and the no-data text replaces the error view.
		server = ApiServer.start();
		server.data.getJSONArray("dynamics").clear();
		me.findViewById(R.id.btn_refresh).performClick();
		waitUntil(() -> me.findViewById(R.id.tv_me_no).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.btn_refresh).performClick();
		waitUntil(() -> activity.findViewById(R.id.tv_no_dynamic).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.error_dynamic).getVisibility());
	}

	@Test
	public void tappingRowOpensDetailsAndOwnerlessRowToasts() throws Exception {
		login("u1");
		launch();
		// Position 0 is the header, so position 1 is the first data row. Its intent must carry
		// model id 101, list position 1, the login flag and the user id.
		list().performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("101", started.getStringExtra("modelId"));
		assertEquals(1, started.getIntExtra("position", -1));
		assertTrue(started.getBooleanExtra("isLogin", false));
		assertEquals("u1", started.getStringExtra("userId"));
		// After paging, positions 1 to 10 are data rows. Tapping position 10 must show the
		// empty-id toast instead of starting anything.
		pullAndWait(true);
		list().performItemClick(null, 10, 0);
		assertEquals("造型详情ID为空，请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void myTabShowsOwnItemsOrStoredNameWhenNone() throws Exception {
		login("u1");
		launch();
		final View me = showMeTab();
		final GridView grid = (GridView) me.findViewById(R.id.gv_me);
		// The grid has no header row, so grid position 0 maps to list position 0 in the started
		// intent.
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("张丽", ((TextView) me.findViewById(R.id.tv_me_name)).getText().toString());
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("101", started.getStringExtra("modelId"));
		assertEquals(0, started.getIntExtra("position", -1));

		// For a user whose grid is empty, the name label falls back to the nickname stored in
		// preferences. commit() writes synchronously, so the value is in place before the second
		// launch reads it.
		login("u3");
		MyApplication.getInstance().getSp().edit().putString("nickName", "周敏").commit();
		launch();
		final View none = showMeTab();
		waitUntil(() -> none.findViewById(R.id.tv_me_no).getVisibility() == View.VISIBLE);
		assertEquals("周敏", ((TextView) none.findViewById(R.id.tv_me_name)).getText().toString());
	}

	@Test
	public void rowsShowStatusAndElapsedTime() {
		// Each status follows a closed row, which it reuses.
		String[][] cases = { { "3", "10", "系统已关闭", null }, { "2", "10", "已完成", null }, { "3", "10", "系统已关闭", null },
				{ "1", "10", "设计中", "刚刚" }, { "1", "60", "设计中", "1小时" }, { "1", "300", "设计中", "5小时" },
				{ "1", "1800", "设计中", "1天" }, { "1", "4320", "设计中", "2天" } };
		// Each case holds the status code, the minutes before now, the expected status text, and
		// the expected time text, or null when the time must be hidden.
		java.util.List<DynamicBean> beans = new ArrayList<DynamicBean>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (String[] c : cases) {
			DynamicBean bean = new DynamicBean();
			bean.status = Integer.parseInt(c[0]);
			// Builds addTime in the same pattern at now minus the given minutes. For example, "60"
			// is 3,600,000 ms earlier and must read "1小时", and "300" must read "5小时".
			bean.addTime = format.format(new Date(System.currentTimeMillis() - Long.parseLong(c[1]) * 60000));
			beans.add(bean);
		}
		DynamicAdapter adapter = new DynamicAdapter(RuntimeEnvironment.getApplication(), beans, null);
		// Each returned view is fed back as convertView, so every row after the first is recycled.
		// Any colour or visibility left over from the previous status would fail an assertion.
		View row = null;
		for (int i = 0; i < cases.length; i++) {
			row = adapter.getView(i, row, null);
			TextView time = (TextView) row.findViewById(R.id.tv_dynamic_time), status = (TextView) row.findViewById(R.id.tv_dynamic_isdesi);
			assertEquals(cases[i][2], status.getText().toString());
			// Only status 3 must use the grey #696969. Any other status that keeps that colour
			// fails.
			assertEquals(cases[i][0].equals("3"), status.getCurrentTextColor() == Color.parseColor("#696969"));
			// The time label is hidden for statuses 2 and 3 and shown for status 1.
			assertEquals(cases[i][3] == null ? View.GONE : View.VISIBLE, time.getVisibility());
			if (cases[i][3] != null) {
				assertEquals(cases[i][3], time.getText().toString());
			}
		}
	}
}
