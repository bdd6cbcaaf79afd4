/*
 * show() builds a MingXiBean purchase record with fixed values, passes it to GouKaDetailsActivity
 * as the "bean" extra, and returns every text in the window in order. Comparing the two full lists
 * checks which labels appear for each purchase type and how each payment type maps to its label.
 */
package com.telrivio.library;

import static com.evnenor.phone.customer.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.member.ui.GouKaDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** One card purchase record, count card and stored value. */
@RunWith(RobolectricTestRunner.class)
public class GouKaDetailsActivityTest {

	private static List<String> show(int purchaseType, String endTime, int paymentsType) {
		MingXiBean b = new MingXiBean();
		b.startTime = "2026-03-20 10:15:00";
		b.purchaseType = purchaseType;
		b.hairdressingItem = "洗剪吹";
		b.serviceContent = "10次";
		b.cardNumber = "C1003";
		b.amount = "600";
		b.fee = "650";
		b.discount = "85";
		b.branchName = "静安店";
		b.endTime = endTime;
		PayListItem p = new PayListItem();
		p.paymentsType = paymentsType;
		// Only the first PayListItem's type shows up in the expected texts. The second is left at
		// its defaults.
		b.payList = Arrays.asList(p, new PayListItem());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GouKaDetailsActivity.class).putExtra("bean", b);
		Activity a = Robolectric.buildActivity(GouKaDetailsActivity.class, i).setup().get();
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void showsCountCardAndStoredValueRecords() {
		// For purchaseType 1, the item-and-content line appears, and the empty endTime shows the
		// permanent-validity text. For purchaseType 0, that line and the validity pair are absent,
		// and a discount of 85 shows as "8.5折". The start time appears first as its date followed
		// by the weekday, and last in full.
		assertEquals(Arrays.asList("购卡记录-计次", "2026-03-20  Fri", "洗剪吹——10次", "卡号：C1003", "充值600元抵650元用",
				"静安店", "10次", "有效期", "永久有效", "使用门店", "静安店", "600元", "支付方式",
				"支付宝支付", "2026-03-20 10:15:00"), show(1, "", 2));
		assertEquals(Arrays.asList("购卡记录-储值", "2026-03-20  Fri", "卡号：C1003", "充值600元抵650元用", "享受折扣：8.5折",
				"静安店", "10次", "使用门店", "静安店", "600元", "支付方式", "微信支付",
				"2026-03-20 10:15:00"), show(0, "2027-06-30", 4));
	}
}
