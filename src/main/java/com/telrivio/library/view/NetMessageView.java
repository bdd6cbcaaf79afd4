/*
 * Inflates its layout of a message text and a retry button into itself, vertical and centred.
 * showNetError shows text with the retry button, showEmpty shows text without it, and a retry
 * press calls the listener from setOnRefreshDealListener.
 */
package com.telrivio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;

/** Error / empty message with a 重新加载 button. */
public class NetMessageView extends LinearLayout {
	private TextView tv_netmessage;
	private Button btn_netmessage_retry;
	private OnRefreshDealListener listener;

	public interface OnRefreshDealListener {
		void onRefreshDeal();
	}

	public NetMessageView(Context context) {
		this(context, null);
	}

	public NetMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.view_net_message, this);
		tv_netmessage = (TextView) findViewById(R.id.tv_netmessage);
		btn_netmessage_retry = (Button) findViewById(R.id.btn_netmessage_retry);
		btn_netmessage_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A press before any listener is set does nothing.
				if (listener != null) {
					listener.onRefreshDeal();
				}
			}
		});
	}

	public void setOnRefreshDealListener(OnRefreshDealListener l) {
		listener = l;
	}

	public void showNetError() {
		// The default text for a missing network, used when a screen's NetUtils check fails.
		showNetError("网络不可用，请检查网络设置");
	}

	public void showNetError(String msg) {
		tv_netmessage.setText(msg);
		btn_netmessage_retry.setVisibility(View.VISIBLE);
	}

	public void showEmpty(String msg) {
		tv_netmessage.setText(msg);
		btn_netmessage_retry.setVisibility(View.GONE);
	}
}
