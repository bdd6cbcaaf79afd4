/*
 * Builds MemCardAdapter rows inside a ListView set as the content of a bare Activity, and reads
 * them after the main looper idles. card() makes a ChuZhiBean with fixed balances and counts plus
 * the given type, end time, flag and isshow. rows() wires a callback that appends each call to
 * calls. Adapter mode 1 gives labelled rows with a card number and type, while mode 0 gives
 * chooser rows whose icon follows each item's flag. list() and texts() are shared with
 * ConfirmYhqAdapterTest.
 */
package com.telrivio.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.mstore.adapter.MemCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Member card chooser rows in a caller's ListView. */
@RunWith(RobolectricTestRunner.class)
public class MemCardAdapterTest {

	/**
	 * Package-private so that ConfirmYhqAdapterTest can reuse it.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	/** The adapter in the caller's laid-out ListView. */
	ListView list(BaseAdapter adapter) {
		ListView lv = new ListView(activity);
		lv.setAdapter(adapter);
		activity.setContentView(lv);
		// getChildAt returns rows only after layout, and layout runs when the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		return lv;
	}

	/**
	 * Returns the texts in the order of the ids given. Every id must name a TextView.
	 */
	static List<String> texts(View row, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	private static ChuZhiBean card(String type, String endTime, int flag, boolean isshow) {
		ChuZhiBean b = new ChuZhiBean();
		b.type = type; b.endTime = endTime; b.flag = flag; b.isshow = isshow;
		b.balance = "120"; b.amount = "100"; b.fee = "150"; b.discount = "85";
		b.remainingNumber = "4"; b.availableTimes = 10;
		return b;
	}

	private ListView rows(int flag, ChuZhiBean... cards) {
		return list(new MemCardAdapter(activity, Arrays.asList(cards), new MemCardAdapter.MCardCallBack() {
			public void addCardCallBack(String type, int position) { calls.add("add " + type + " " + position); }
			public void selectCallBack(int position) { calls.add("select " + position); }
		}, flag));
	}

	@Test
	public void labelledRowsShowCardTextsAndCallBack() {
		// Type "0" is a stored-value card and "1" is a count card. The string "NULL" shows as
		// permanent, and a full timestamp is cut to its date. A discount of 85 reads as 8.5, and
		// the count card shows 10 available times and 4 remaining.
		ListView lv = rows(1, card("0", "2030-05-01 00:00:00", 0, true), card("1", "NULL", 0, false));
		View r0 = lv.getChildAt(0), r1 = lv.getChildAt(1);
		int[] ids = {R.id.tv_item_member_card, R.id.tv_boss_membercard_judge, R.id.tv_item_member_card_limit,
				R.id.tv_item_member_card_di, R.id.tv_item_member_card_title, R.id.tv_item_member_card_price,
				R.id.tv_item_member_card_zhekou};
		assertEquals(Arrays.asList("卡1", "储值卡", "有效期：2030-05-01", "充值100元抵150元用", "余额", "￥120", "(8.5折)"),
				texts(r0, ids));
		assertEquals(Arrays.asList("卡2", "计次卡", "有效期：永久有效", "充值100元抵10次用", "剩余次数", "4次"),
				texts(r1, Arrays.copyOf(ids, 6)));
		assertEquals(View.GONE, r0.findViewById(R.id.iv_item_member_card).getVisibility());
		assertEquals(View.VISIBLE, r0.findViewById(R.id.rl_member_card).getVisibility());
		assertEquals(View.GONE, r1.findViewById(R.id.rl_member_card).getVisibility());
		assertEquals(View.GONE, r1.findViewById(R.id.tv_item_member_card_zhekou).getVisibility());
		// A row tap must call selectCallBack with its position. The add button must call
		// addCardCallBack with its type and position, and calls records the order.
		r1.findViewById(R.id.rl_item_member_card).performClick();
		r0.findViewById(R.id.iv_boss_membercard_cz_add).performClick();
		assertEquals(Arrays.asList("select 1", "add 0 0"), calls);
	}

	@Test
	public void chooserRowsShowIconByItemFlag() {
		// Flag 0 shows the normal choose icon and flag 1 the selected one. An empty end time shows
		// as permanent.
		ListView lv = rows(0, card("0", "", 0, true), card("0", "2030-05-01", 1, true));
		for (int i = 0; i < 2; i++) {
			View r = lv.getChildAt(i);
			ImageView icon = r.findViewById(R.id.iv_item_member_card);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertEquals(i == 0 ? R.drawable.btn_choose_normal : R.drawable.btn_choose_selected,
					shadowOf(icon.getDrawable()).getCreatedFromResId());
			// In chooser mode, the card number, the balance block and the discount label are all
			// hidden.
			for (int id : new int[] {R.id.tv_item_member_card, R.id.rl_member_card, R.id.tv_item_member_card_zhekou}) {
				assertEquals(View.GONE, r.findViewById(id).getVisibility());
			}
			assertEquals(i == 0 ? "有效期：永久有效" : "有效期：2030-05-01", texts(r, R.id.tv_item_member_card_limit).get(0));
		}
	}
}
