/*
 * Exercises the details screen as it is reached from the tabs screen. setUp starts the server,
 * logs in as u1, builds DynamicActivity and waits for its first load. open() taps a list or grid
 * item, takes the intent that tap started, and builds DynamicDetailsActivity from it, storing both
 * in fields that deleteConfirmed() needs later. Results reach the tabs screen only because
 * deleteConfirmed hands them over with receiveResult. The tests check the shown dynamic and its
 * designer rows, deleting the user's own dynamics from both list and grid, and each designer
 * action.
 */
package com.evnenor.phone.customer;

import static com.evnenor.phone.customer.AppTestSupport.login;
import static com.evnenor.phone.customer.AppTestSupport.texts;
import static com.evnenor.phone.customer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.stub.ApiServer;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The details screen opened from the 造型 tab or the 我要型 grid, and back. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

	private ApiServer server;
	/**
	 * The tabs controller is kept so a test can pause and resume the screen, which makes it reload
	 * from the server.
	 */
	private ActivityController<DynamicActivity> tabs;
	/**
	 * Kept because receiveResult must be given the same intent that started the details activity.
	 */
	private Intent opened;
	private DynamicDetailsActivity details;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		login("u1");
		tabs = Robolectric.buildActivity(DynamicActivity.class).setup();
		waitUntil(() -> tabs.get().findViewById(R.id.loaing_dynamic).getVisibility() == View.GONE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the item in the tab's list or grid and opens the details screen it starts. */
	private void open(AdapterView<?> list, int position) throws Exception {
		list.performItemClick(null, position, 0);
		opened = shadowOf(tabs.get()).getNextStartedActivity();
		// Building from the captured intent carries the tap's extras (model id, position, login)
		// into the details screen.
		details = Robolectric.buildActivity(DynamicDetailsActivity.class, opened).setup().get();
		waitUntil(() -> details.findViewById(R.id.loading_details).getVisibility() == View.GONE);
	}

	/** Shows the 我要型 tab and waits for its grid of the user's three dynamics. */
	private AdapterView<?> showGrid() throws Exception {
		tabs.get().findViewById(R.id.tv_tab_me).performClick();
		shadowOf(tabs.get().getMainLooper()).idle();
		final AdapterView<?> grid = (AdapterView<?>) tabs.get().findViewById(R.id.gv_me);
		// u1 owns three dynamics on the server, so the grid is ready once it holds 3 items.
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		return grid;
	}

	private ListView dynamicList() {
		return ((PullToRefreshListView) tabs.get().findViewById(R.id.ptrg_dynamic)).getRefreshableView();
	}

	private View designer(int position) {
		ListView list = (ListView) details.findViewById(R.id.lv_dynamicdetails);
		return list.getAdapter().getView(position, null, list);
	}

	private static TextView name(View designer) {
		return (TextView) designer.findViewById(R.id.tv_dynamicdetails_name);
	}

	/**
	 * Taps delete, confirms with bottom_button1, waits for the details screen to finish with
	 * RESULT_OK, then delivers that result to the tabs screen.
	 */
	private void deleteConfirmed() throws Exception {
		details.findViewById(R.id.btn_right1).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.bottom_button1).performClick();
		waitUntil(() -> details.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		shadowOf(tabs.get()).receiveResult(opened, Activity.RESULT_OK, shadowOf(details).getResultIntent());
	}

	@Test
	public void detailsShowTheDynamicAndItsDesigners() throws Exception {
		open(dynamicList(), 1);
		assertEquals("张丽", ((TextView) details.findViewById(R.id.tv_details_name)).getText().toString());
		assertEquals("设计中", ((TextView) details.findViewById(R.id.tv_details_status)).getText().toString());
		assertEquals(3, ((ListView) details.findViewById(R.id.lv_dynamicdetails)).getAdapter().getCount());
		assertTrue(((ImageView) details.findViewById(R.id.iv_details_photo)).getDrawable() != null);
		assertTrue(((ImageView) details.findViewById(R.id.sciv_details)).getDrawable() != null);
		View first = designer(0);
		assertTrue(texts(first).containsAll(Arrays.asList("王晨", "聊天", "预约", "导航", "采纳")));
		assertEquals(View.VISIBLE, first.findViewById(R.id.sciv_dynamicdetails3).getVisibility());
		assertEquals(View.GONE, designer(1).findViewById(R.id.sciv_dynamicdetails2).getVisibility());
		// Designer 2 has a long name that renders smaller than the normal size. Reusing that row
		// as convertView for position 0 must restore the exact normal size, with zero tolerance.
		float normal = name(first).getTextSize();
		View longName = designer(2);
		assertTrue(name(longName).getTextSize() < normal);
		ListView list = (ListView) details.findViewById(R.id.lv_dynamicdetails);
		assertEquals(normal, name(list.getAdapter().getView(0, longName, list)).getTextSize(), 0f);
	}

	@Test
	public void deleteOwnDynamicDropsItFromListAndGrid() throws Exception {
		final AdapterView<?> grid = showGrid();
		// Saves the first server entry so it can be added back at the end to repopulate the grid.
		Object own = server.data.getJSONArray("dynamics").get(0);
		open(dynamicList(), 2);
		// The delete button is hidden on the row at position 2, so that row is not used for
		// deleting.
		assertEquals(View.GONE, details.findViewById(R.id.btn_right1).getVisibility());
		open(dynamicList(), 1);
		details.findViewById(R.id.btn_right1).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// bottom_button2 only dismisses the prompt and leaves the details screen open.
		prompt.findViewById(R.id.bottom_button2).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(details.isFinishing());
		deleteConfirmed();
		// The result names list position 1. Minus the header and footer, the list falls from 8
		// data rows to 7, and the server no longer has model 101.
		assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("position", -1));
		assertEquals(7, dynamicList().getAdapter().getCount() - 2);
		assertFalse(server.data.toJSONString().contains("\"modelId\":101"));
		// The grid refreshes only through the pause and resume, dropping to 2 items.
		tabs.pause().resume();
		waitUntil(() -> grid.getAdapter().getCount() == 2);

		// Deletes grid item 1 and then item 0, which leaves the grid empty and shows the no-data
		// view. Re-adding the saved entry and resuming brings back one item and hides that view.
		open(grid, 1);
		deleteConfirmed();
		open(grid, 0);
		deleteConfirmed();
		View none = tabs.get().findViewById(R.id.tv_me_no);
		assertEquals(View.VISIBLE, none.getVisibility());
		server.data.getJSONArray("dynamics").add(own);
		tabs.pause().resume();
		waitUntil(() -> grid.isShown() && grid.getAdapter().getCount() == 1);
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void designerActionsAcceptBookMapStoreAndPhotos() throws Exception {
		final AdapterView<?> grid = showGrid();
		open(dynamicList(), 1);
		designer(0).findViewById(R.id.iv_dynamicdetails_accept).performClick();
		// Accepting sets the static DynamicActivity.isRefresh flag. The row is fetched again
		// afterwards to see the selected drawable.
		waitUntil(() -> DynamicActivity.isRefresh);
		ImageView accept = (ImageView) designer(0).findViewById(R.id.iv_dynamicdetails_accept);
		assertEquals(R.drawable.btn_chaina_select, shadowOf(accept.getDrawable()).getCreatedFromResId());
		designer(1).findViewById(R.id.iv_dynamicdetails_accept).performClick();
		assertEquals("已经采纳过造型师了", ShadowToast.getTextOfLatestToast());

		// Designer 1 must refuse booking with a toast. Designer 0's booking must reach the
		// server's bookings array and then raise a confirmation toast.
		designer(1).findViewById(R.id.iv_dynamicdetails_book).performClick();
		assertEquals("该造型师不允许预约", ShadowToast.getTextOfLatestToast());
		designer(0).findViewById(R.id.iv_dynamicdetails_book).performClick();
		waitUntil(() -> server.data.getJSONArray("bookings").size() == 1);
		waitUntil(() -> "已预约王晨".equals(ShadowToast.getTextOfLatestToast()));

		// The map button must start an ACTION_VIEW intent with a geo: URI. The store name opens an
		// alert dialog and the third photo opens a dialog.
		designer(0).findViewById(R.id.iv_dynamicdetails_map).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getData().toString().startsWith("geo:"));
		designer(0).findViewById(R.id.tv_dynamicdetails_store).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		designer(0).findViewById(R.id.sciv_dynamicdetails3).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// After the seventh server entry is removed and the tabs resume, list row 1 must show
		// "已完成" and the grid must shrink to 2.
		server.data.getJSONArray("dynamics").remove(6);
		tabs.pause().resume();
		waitUntil(() -> texts(dynamicList().getAdapter().getView(1, null, dynamicList())).contains("已完成"));
		waitUntil(() -> grid.getAdapter().getCount() == 2);
	}
}
