/*
 * Builds and shows AlertDialogs whose buttons report to one DialogClickListener, and makes an
 * unshown upload progress dialog. Both public show methods go through show and differ only in
 * whether a 取消 button is added.
 */
package com.telrivio.library.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class BaseDialogs {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/** Shows at once a dialog with 确定 and 取消. */
	public static Dialog showTwoBtnDialog(Context context, String title, String message,
			DialogClickListener listener) {
		return show(context, title, message, listener, true);
	}

	/** Shows at once a dialog with only 确定. */
	public static Dialog showSingleBtnDialog(Context context, String title, String message,
			DialogClickListener listener) {
		return show(context, title, message, listener, false);
	}

	private static Dialog show(Context context, String title, String message,
			final DialogClickListener listener, boolean twoBtn) {
		// One listener serves both buttons: the positive button calls confirm, any other button
		// calls cancel.
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// listener must not be null: a button press calls it without a check.
					listener.confirm();
				} else {
					listener.cancel();
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton("确定", click);
		if (twoBtn) {
			builder.setNegativeButton("取消", click);
		}
		// builder.show() creates, shows and returns the dialog, so callers can dismiss it later.
		return builder.show();
	}

	/** An unshown ProgressDialog saying 正在上传... */
	public static Dialog alertProgress(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在上传...");
		return dialog;
	}
}
