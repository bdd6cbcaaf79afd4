/*
 * Builds two dialogs from layouts. sexChange shows a two-option picker at once and reports the
 * tapped option through DialogChange. showDialog only builds a prompt whose title and button texts
 * come from the caller, and leaves showing it to the caller. Both call setContentView with their
 * inflated layout before any lookup, so the findViewById calls resolve inside that dialog's own
 * view.
 */
package com.evnenor.phone.customer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivio.library.utils.ButtonDrawable;
import com.evnenor.phone.customer.aewaie.R;

public class OtherDialogs {
	
	/**
	 * Receives the chosen option as an int, which sexChange's click handlers pass as 1 for tv_man
	 * and 2 for tv_women.
	 */
	public interface DialogChange {
		
		@SuppressWarnings("unused")
		public void change(int what);
		
	}
	
	/**
	 * what picks the preselected view: 1 highlights tv_man, 2 highlights tv_women, and any other
	 * value leaves both as the layout draws them. The dialog is already showing when returned, and
	 * touches outside it do not close it.
	 */
	public static Dialog sexChange(final Context context,int what,final DialogChange callback) {
		final Dialog lDialog = new Dialog(context, R.style.LoadingDialogStyle);
		lDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialogs_sex, null);
		lDialog.setContentView(view);
		final TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
		final TextView tv_women = (TextView) view.findViewById(R.id.tv_women);
		switch(what){
		case 1:ButtonDrawable.setDrawable(context,
				R.drawable.btn_choose_selected, tv_man);break;
		case 2:ButtonDrawable.setDrawable(context,
					R.drawable.btn_choose_selected, tv_women);break;
		}
		tv_man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlights this option and resets the other, then reports the choice before
				// dismissing.
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_selected, tv_man);
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_default, tv_women);
				callback.change(1);
				lDialog.dismiss();
			}
		});

		tv_women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_default, tv_man);
				ButtonDrawable.setDrawable(context,
						R.drawable.btn_choose_selected, tv_women);
				callback.change(2);
				lDialog.dismiss();
			}
		});
		lDialog.show();
		return lDialog;
	}
	
	/**
	 * 提示对话框
	 * 
	 * @param activity
	 * @param content
	 * @param posString
	 * @param navString
	 * @return
	 */
	public static Dialog showDialog(Activity activity, String content,
			String posString, String navString) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogs_prompt = inflater.inflate(R.layout.dialogs_prompt, null);
		// 确保对话框撑满整个屏幕宽度
		final Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(dialogs_prompt);
		dialog.setCanceledOnTouchOutside(true);

		// The default display's pixel width is written into the window's attribute object.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

		WindowManager mWm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		p.width = display.getWidth();

		TextView bottom_button1 = (TextView) dialog
				.findViewById(R.id.bottom_button1);
		TextView bottom_button2 = (TextView) dialog
				.findViewById(R.id.bottom_button2);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		// Only the second button gets a listener here, and it dismisses. The first button only has
		// its text set, and the caller can reach it through the returned dialog.
		bottom_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_title.setText(content);
		bottom_button1.setText(posString);
		bottom_button2.setText(navString);
		// Returned without show(), so nothing appears until the caller shows it.
		return dialog;
	}
}
