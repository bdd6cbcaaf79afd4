/*
 * Tests the photo preview-and-upload screen. Before each test, a server starts and user id u1 is
 * stored in the "config" preferences under userUsreid. writePhoto puts a JPEG, or an empty file,
 * at mycamera.jpg on external storage. confirm() taps the confirm image, checks the question and
 * presses the positive button. The tests then look for the success alert, the uploaded bytes and
 * the refresh broadcast, or for the error toasts from a missing file, an empty file and a stopped
 * server.
 */
package com.telrivio.library;

import static com.evnenor.phone.customer.AppTestSupport.texts;
import static com.evnenor.phone.customer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnenor.phone.customer.stub.ApiServer;
import com.example.customer_jxlibrary.R;
import com.telrivio.library.carmer.CameraPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Preview the camera's photo and upload it. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final File photo = new File(Environment.getExternalStorageDirectory(), "mycamera.jpg");
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		// The upload path expected later, upload/u1/1.jpg, carries this stored id.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("userUsreid", "u1").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * With empty set, this leaves a zero-byte file. Otherwise it writes a 4x4 JPEG at quality 90.
	 */
	private void writePhoto(boolean empty) throws Exception {
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			if (!empty) {
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	private CameraPreviewActivity launch() {
		return Robolectric.buildActivity(CameraPreviewActivity.class, new Intent(app, CameraPreviewActivity.class))
				.setup().get();
	}

	private static String title(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	/** Taps 确认 and confirms the question (dialog clicks run on the main looper). */
	private static void confirm(CameraPreviewActivity a) {
		a.findViewById(R.id.iv_queren).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要上传该图片?", title(ask));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click handler runs on the main looper, so idling is needed before checking
		// its effects.
		shadowOf(a.getMainLooper()).idle();
	}

	@Test
	public void showsPhotoCancelClosesAndConfirmUploadsIt() throws Exception {
		writePhoto(false);
		CameraPreviewActivity c = launch();
		assertEquals(Arrays.asList("取消", "确认"), texts(c.findViewById(android.R.id.content)));
		// A tap on the word 取消 reaches the image button under it.
		View word = ((ViewGroup) c.findViewById(R.id.iv_quxiao).getParent()).getChildAt(1);
		// Sends a down and an up event at the word's centre in window coordinates through the root
		// view, so the touch goes through normal hit testing. The activity finishing shows the
		// cancel action ran.
		int[] at = new int[2];
		word.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			word.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + word.getWidth() / 2, at[1] + word.getHeight() / 2, 0));
		}
		shadowOf(c.getMainLooper()).idle();
		assertTrue(c.isFinishing());

		CameraPreviewActivity a = launch();
		// A bitmap width of 4 shows that the screen decoded the file written above.
		assertEquals(4, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_show)).getDrawable()).getBitmap().getWidth());
		confirm(a);
		waitUntil(() -> "上传成功".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The alert's message is the server-side path, and the server's uploads map must hold the
		// file's exact bytes under that key.
		assertEquals("upload/u1/1.jpg", String.valueOf(shadowOf(done).getMessage()));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), server.uploads.get("upload/u1/1.jpg"));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		// Pressing OK must send the refresh broadcast, which is the first one recorded, and finish
		// the activity.
		assertEquals("com.evnenor.designer.uploadpic.refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void missingFileServerErrorAndFailedCallToast() throws Exception {
		// With the file deleted, the toast is checked at once, with no wait.
		photo.delete();
		confirm(launch());
		assertEquals("照片文件不存在，请重新选择", ShadowToast.getTextOfLatestToast());

		// A zero-byte file gets a different toast than a missing one, and that toast is waited
		// for.
		writePhoto(true);
		confirm(launch());
		waitUntil(() -> "没有上传图片".equals(ShadowToast.getTextOfLatestToast()));

		writePhoto(false);
		// With the server stopped, the upload call fails and the failed-submit toast appears.
		server.stop();
		confirm(launch());
		waitUntil(() -> "提交数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
