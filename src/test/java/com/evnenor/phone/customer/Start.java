/*
 * Launches the activity the manifest names as launcher, logging in first if the "user" system
 * property is set. It waits until the loaing_dynamic view is no longer visible, prints the
 * activity's simple class name and every text its window shows, then stops the server.
 */
package com.evnenor.phone.customer;

import android.app.Activity;
import android.content.Intent;

import com.evnenor.phone.customer.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not a test): launches the manifest's launcher activity against the
 * API server stand-in and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start();
		// With the empty default, no login happens unless the property is passed.
		String user = System.getProperty("user", "");
		if (!user.isEmpty()) {
			AppTestSupport.login(user);
		}
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		final android.view.View loading = activity.findViewById(com.evnenor.phone.customer.aewaie.R.id.loaing_dynamic);
		// Waits for anything other than VISIBLE, so GONE and INVISIBLE both end the wait.
		AppTestSupport.waitUntil(() -> loading.getVisibility() != android.view.View.VISIBLE);
		System.out.println(launcher.getSimpleName() + " shows:");
		for (String text : AppTestSupport.texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		server.stop();
	}
}
