/*
 * Base for screens that build their views in initUI and wire them in bindEvent, with a loading
 * block driven by a frame animation.
 */
package com.telrivio.library.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public abstract class BaseActivity extends Activity {

	protected abstract void initUI();

	protected abstract void bindEvent();

	/** Shows the loading block and starts the image's frame animation. */
	protected void showLoading(View view, ImageView image) {
		view.setVisibility(View.VISIBLE);
		((AnimationDrawable) image.getBackground()).start();
	}

	/**
	 * Like showLoading, needs the image's background to be an AnimationDrawable.
	 */
	protected void hideLoading(View view, ImageView image) {
		((AnimationDrawable) image.getBackground()).stop();
		view.setVisibility(View.GONE);
	}
}
