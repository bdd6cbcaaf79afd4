/*
 * Drives the member-card screen and its details screen under Robolectric against the in-process
 * ApiServer, which is started fresh for each test so edits to its data stay within that test.
 * Screens open through launch, which passes the user, group and card extras and waits for the
 * progress view to go, so assertions see the loaded state. The helpers unwrap the pull-to-refresh
 * list to the app's adapter and draw rows from it directly.
 */
package com.telrivio.library;

import static com.evnenor.phone.customer.AppTestSupport.pull;
import static com.evnenor.phone.customer.AppTestSupport.texts;
import static com.evnenor.phone.customer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evnenor.phone.customer.stub.ApiServer;
import com.example.customer_jxlibrary.R;
import com.sun.net.httpserver.HttpServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.member.ui.MemberCardActivity;
import com.telrivio.library.member.ui.MemberCardDetailsUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

/** A user's member cards and one card's details. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardActivityTest {

	/**
	 * A test may replace this with a restarted server, so tearDown stops whichever instance is
	 * current.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T launch(Class<T> cls, String userId, String cardNumber) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userId", userId)
				.putExtra("groupBCode", "G01").putExtra("cardNumber", cardNumber);
		// Waiting for the progress view to go lets the request's answer reach the views before any
		// assertion runs.
		final T a = Robolectric.buildActivity(cls, i).setup().get();
		waitUntil(() -> a.findViewById(R.id.base_progress).getVisibility() == View.GONE);
		return a;
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptrg_base)).getRefreshableView();
	}

	private static ListAdapter cards(Activity a) {
		// The pull-to-refresh list wraps the app's adapter with its header views; the wrapped
		// adapter counts from the first card.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	/** Row i (0 = first card) as the adapter draws it. */
	private static View row(Activity a, int i) {
		return cards(a).getView(i, null, list(a));
	}

	private static List<String> message(Activity a) {
		return texts(a.findViewById(R.id.view_base_netmessage));
	}

	@Test
	public void showsStoredValueThenCountCardsAndReloadsOnPullDown() throws Exception {
		MemberCardActivity a = launch(MemberCardActivity.class, "u1", null);
		assertTrue(list(a).isShown());
		assertEquals(3, cards(a).getCount());
		// The section title with its count sits on the first row of each section, which is rows 0
		// and 2 here.
		assertTrue(texts(row(a, 0)).containsAll(Arrays.asList("储值卡    (共2张)", "卡号：C1001", "1350.00", "享受折扣:8.5折",
				"充值2000元抵2000元用", "有效期：永久有效", "使用门店：悦美发艺(静安店)")));
		assertTrue(texts(row(a, 1)).containsAll(Arrays.asList("卡号：C1002", "320.50", "有效期：2027-06-30 00:00:00")));
		assertTrue(texts(row(a, 2)).containsAll(Arrays.asList("计次卡    (共1张)", "卡号：C1003", "7")));
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_member_dong_jie).getVisibility());
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.iv_member_dong_jie).getVisibility()); // frozen

		View count = row(a, 2);
		// Edits the server's data in place before the reload. One card is removed and another gets
		// an empty type. The server files that card with the count cards, since only type "0"
		// counts as stored value.
		server.data.getJSONArray("cards").remove(1);
		server.data.getJSONArray("cards").getJSONObject(1).put("type", "");
		list(a).setSelection(0);
		pull(a.findViewById(R.id.ptrg_base), false);
		waitUntil(() -> cards(a).getCount() == 2);
		// Passing the old count-card row as convertView checks that the adapter hides both section
		// layouts for a typeless card. Without this, the row could keep the count layout it had
		// before.
		View reused = cards(a).getView(1, count, list(a)); // a card with no type in the count card's row
		assertEquals(View.GONE, reused.findViewById(R.id.ll_member_jici).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.ll_member_chuzhi).getVisibility());
	}

	@Test
	public void tappingACardOpensItsDetails() throws Exception {
		MemberCardActivity a = launch(MemberCardActivity.class, "u1", null);
		// The position counts the list's header views; the details below expect C1003, the third
		// card.
		list(a).performItemClick(null, 3, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MemberCardDetailsUI.class.getName(), next.getComponent().getClassName());
		// Robolectric records the started intent without opening the screen, so the details screen
		// is launched by hand with the extras the list passed.
		MemberCardDetailsUI d = launch(MemberCardDetailsUI.class, next.getStringExtra("userId"), next.getStringExtra("cardNumber"));
		ListView lv = (ListView) d.findViewById(R.id.lv_membercard_details);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).containsAll(Arrays.asList("卡号：C1003", "7")));
	}

	@Test
	public void noCardsFailedCallNon200AndNoNetworkShowTheirMessages() throws Exception {
		assertEquals(Arrays.asList("该会员还没有办理会员卡"), message(launch(MemberCardActivity.class, "u3", null)));

		// With the server down the call fails, and the failure message comes with a retry button.
		server.stop();
		MemberCardActivity failed = launch(MemberCardActivity.class, "u1", null);
		assertEquals(Arrays.asList("获取数据失败", "重新加载"), message(failed));
		// start points the proxy properties at the new server, so the retry reaches it.
		server = ApiServer.start();
		failed.findViewById(R.id.btn_netmessage_retry).performClick();
		waitUntil(() -> cards(failed).getCount() == 3 && list(failed).isShown());

		// This server answers HTTP 200 but puts status 400 in the JSON, so the failure message has
		// to come from the body's status field.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			byte[] b = "{\"status\":400,\"error\":{\"errorMsg\":\"x\"}}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bad.start();
		System.setProperty("http.proxyPort", String.valueOf(bad.getAddress().getPort()));
		assertEquals(Arrays.asList("获取数据失败", "重新加载"), message(launch(MemberCardActivity.class, "u1", null)));
		bad.stop(0);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows the network message instead of the failure one.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("网络不可用，请检查网络设置", "重新加载"), message(launch(MemberCardActivity.class, "u1", null)));
	}
}
