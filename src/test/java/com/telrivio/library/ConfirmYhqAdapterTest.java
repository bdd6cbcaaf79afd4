/*
 * Renders three coupons through ConfirmYhqAdapter, given 150f and branch b1, inside the ListView
 * built by MemCardAdapterTest.list. It checks each row's amount, minimum-spend and validity texts,
 * its enabled state and its background colour. Only the first coupon, with status "0" and branch
 * b1, must be enabled.
 */
package com.telrivio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.YHQItem;
import com.telrivio.library.mstore.adapter.ConfirmYhqAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Coupon rows in a caller's ListView. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmYhqAdapterTest {

	@Test
	public void couponRowsShowAmountMinimumValidityAndUsability() {
		List<YHQItem> items = new ArrayList<YHQItem>();
		// A full timestamp must show only its date part, a bare date shows as given, and null
		// shows the permanent-validity text.
		String[] ends = {"2030-05-01 23:59:59", "2030-06-01", null};
		String[] limits = {"仅限2030-05-01前使用", "仅限2030-06-01前使用", "永久有效"};
		String[] statuses = {"0", "1", "0"}, branches = {"b1", "b1", "b2"};
		for (int i = 0; i < 3; i++) {
			YHQItem y = new YHQItem();
			y.banknote = "20"; y.minimumConsumption = "100"; y.endTime = ends[i];
			y.couponStatus = statuses[i]; y.branchId = branches[i];
			items.add(y);
		}
		// Uses the package-private activity field and list helper of MemCardAdapterTest; creating
		// the instance builds its Activity.
		MemCardAdapterTest caller = new MemCardAdapterTest();
		ListView lv = caller.list(new ConfirmYhqAdapter(caller.activity, items, 150f, "b1"));
		for (int i = 0; i < 3; i++) {
			assertEquals(Arrays.asList("20", "购满100元可使用", limits[i]), MemCardAdapterTest.texts(lv.getChildAt(i),
					R.id.tv_item_cb_yhq_price, R.id.tv_item_cb_yhq_canuse, R.id.tv_item_cb_yhq_limit));
			assertEquals(i == 0, lv.getChildAt(i).findViewById(R.id.ll_item_yhq).isEnabled());
		}
		// getCurrent reads the state drawable's current layer. The enabled row and a disabled row
		// must differ in colour.
		assertNotEquals(color(lv, 0), color(lv, 1));
	}

	private static int color(ListView lv, int row) {
		return ((ColorDrawable) lv.getChildAt(row).findViewById(R.id.ll_item_yhq).getBackground().getCurrent()).getColor();
	}
}
