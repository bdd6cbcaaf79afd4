/*
 * Checks the two dialogs from OtherDialogs against a bare Activity. sexChange gets the current
 * choice (1 or 2) and a callback. The test reads the right-hand drawable of each option to see
 * which one is marked, taps the other option, and checks that the mark moves, the dialog closes
 * and the callback receives the tapped value. showDialog is checked for its three texts, full
 * window width and dismiss button.
 */
package com.evnenor.phone.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.utils.OtherDialogs;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gender choice, and the prompt that confirms a delete. */
@RunWith(RobolectricTestRunner.class)
public class OtherDialogsTest {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own fresh Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static final int SEL = R.drawable.btn_choose_selected, DEF = R.drawable.btn_choose_default;

	/** The marks shown on 男 and 女. */
	private static int[] marks(Dialog d) {
		int[] out = new int[2];
		for (int i = 0; i < 2; i++) {
			TextView tv = d.findViewById(i == 0 ? R.id.tv_man : R.id.tv_women);
			// getCompoundDrawables returns left, top, right, bottom, so index 2 is the mark at the
			// right end of the option.
			out[i] = shadowOf(tv.getCompoundDrawables()[2]).getCreatedFromResId();
		}
		return out;
	}

	@Test
	public void sexChangeMarksGivenChoiceThenTappedOneAndCloses() {
		// A one-element array lets the lambda record the callback's value.
		final int[] chosen = {0};
		Dialog d = OtherDialogs.sexChange(activity, 1, what -> chosen[0] = what);
		assertTrue(d.isShowing());
		assertArrayEquals(new int[] {SEL, DEF}, marks(d));
		// Idling lets layout run, so the width is real. It must be 240 dp, within one dp of
		// rounding.
		shadowOf(activity.getMainLooper()).idle();
		float dp = activity.getResources().getDisplayMetrics().density;
		assertEquals(240 * dp, d.findViewById(R.id.tv_man).getWidth(), dp);
		d.findViewById(R.id.tv_women).performClick();
		assertArrayEquals(new int[] {DEF, SEL}, marks(d));
		assertFalse(d.isShowing());
		assertEquals(2, chosen[0]);
		d = OtherDialogs.sexChange(activity, 2, what -> chosen[0] = what);
		assertArrayEquals(new int[] {DEF, SEL}, marks(d));
		d.findViewById(R.id.tv_man).performClick();
		assertArrayEquals(new int[] {SEL, DEF}, marks(d));
		assertFalse(d.isShowing());
		assertEquals(1, chosen[0]);
	}

	@Test
	public void showDialogIsFullWidthWithMessageAndButtonTexts() {
		Dialog d = OtherDialogs.showDialog(activity, "确定删除?", "确定", "取消");
		d.show();
		assertEquals(Arrays.asList("确定删除?", "确定", "取消"), AppTestSupport.texts(d.findViewById(R.id.tv_title).getRootView()));
		// The window's width attribute must equal the screen width in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, d.getWindow().getAttributes().width);
		d.findViewById(R.id.bottom_button2).performClick();
		assertFalse(d.isShowing());
	}
}
