/*
 * Shows a captured photo as a preview and, after the user confirms, uploads a JPEG from external
 * storage as a multipart POST together with the stored user id. onCreate runs initUI and then
 * bindEvent, which decodes the bytes from CameraActivity.getCamera into iv_show. A click on
 * iv_queren goes through upload, a confirm dialog, and then uploadPictures, which sends the
 * request asynchronously through HttpUtils. When the server answers with status 200, the returned
 * key is shown in a dialog; confirming that dialog sends a refresh broadcast and closes the
 * screen.
 */
package com.telrivio.library.carmer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.example.customer_jxlibrary.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览
 */
public class CameraPreviewActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_show, iv_quxiao, iv_queren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_preview_ui);
		// initUI must run before bindEvent, because bindEvent uses the view fields that initUI
		// fills in.
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_quxiao = (ImageView) findViewById(R.id.iv_quxiao);
		iv_queren = (ImageView) findViewById(R.id.iv_queren);

	}

	@Override
	protected void bindEvent() {
		// The preview comes from the bytes returned by CameraActivity.getCamera, not from the file
		// that is uploaded later.
		byte[] temp = CameraActivity.getCamera(CameraPreviewActivity.this);
		Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
		iv_queren.setOnClickListener(this);
		iv_quxiao.setOnClickListener(this);

		iv_show.setImageBitmap(bitmap);

	}

	/**
	 * Recycles the bitmap only when it is non-null and not already recycled; it must not be drawn
	 * after that.
	 */
	public void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View view) {
		// iv_quxiao just closes the screen, while iv_queren starts the upload flow.
		if (view.getId() == R.id.iv_quxiao) {
			this.finish();
		} else if (view.getId() == R.id.iv_queren) {
			// The uploaded path is fixed; with an external root of /sdcard it becomes
			// /sdcard/mycamera.jpg.
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/" + "mycamera.jpg";
			upload(path);
		}
	}

	/**
	 * 弹窗确认后上传图片
	 * 
	 * @param path
	 */
	protected void upload(final String path) {
		// Only confirm leads to uploadPictures; cancel does nothing, so the preview stays open.
		BaseDialogs.showTwoBtnDialog(this, "确定要上传该图片?", "",
				new BaseDialogs.DialogClickListener() {
					@Override
					public void confirm() {
						uploadPictures(path);

					}

					@Override
					public void cancel() {
					}
				});
	}

	protected void uploadPictures(String path) {
		// The progress dialog is created here but shown only in onStart, so it never appears when
		// the file is missing.
		final Dialog mdialog = BaseDialogs
				.alertProgress(CameraPreviewActivity.this);
		File f = new File(path);
		// The file's existence is checked at confirm time, not when the screen opens.
		if (!f.exists()) {
			ToastUtils.showShort(CameraPreviewActivity.this, "照片文件不存在，请重新选择");
		} else {
			final HttpUtils httpUtils = new HttpUtils();
			String url = "http://api.upload-service.example/app//HairMobileImgInfo/commonImageUpload";
			RequestParams params = new RequestParams();
			MultipartEntity multipartEntity = new MultipartEntity();
			// Each entry in this map becomes a UTF-8 text part next to the "image" file part;
			// userId is read from shared preferences under the key "userUsreid".
			Map<String, String> data = new HashMap<String, String>();
			data.put("userId",
					SPUtils.getSharePreStr(CameraPreviewActivity.this,
							"userUsreid"));
			multipartEntity.addPart("image", new FileBody(new File(path)));
			if (params != null) {
				for (Map.Entry<String, String> sp : data.entrySet()) {
					String key = sp.getKey();
					String value = sp.getValue();
					try {
						multipartEntity.addPart(key, new StringBody(value,
								Charset.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			params.setBodyEntity(multipartEntity);
			// send returns at once, and the callbacks run later; onFailure and onSuccess both
			// dismiss the progress dialog.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mdialog.show();
							super.onStart();
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							ToastUtils.showShort(
									CameraPreviewActivity.this, "提交数据失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								// optInt returns 0 when status is absent, so only an explicit 200
								// counts as success.
								if (json.optInt("status") == 200) {
									JSONObject obj = json.optJSONObject("data");
									// The returned key becomes the message text of the success
									// dialog.
									final String url = obj.optString("key");
									BaseDialogs.showSingleBtnDialog(CameraPreviewActivity.this,
											"上传成功", url,
											new BaseDialogs.DialogClickListener() {
												@Override
												public void confirm() {
													// Receivers of this action are notified before the
													// screen closes.
													Intent i = new Intent(
															"com.evnenor.designer.uploadpic.refresh");
													sendBroadcast(i);
													CameraPreviewActivity.this.finish();
												}

												@Override
												public void cancel() {
												}
											});
								} else if (json.has("error")) {
									// An error object shows its errorMsg as a toast; a response
									// with neither status 200 nor error shows nothing.
									JSONObject error = json
											.optJSONObject("error");
									if (error != null && error.has("errorMsg")) {
										String errorMsg = error.optString("errorMsg");
										if (errorMsg != null) {
											ToastUtils.showShort(
													CameraPreviewActivity.this, errorMsg);
										}
									}
								}
							} catch (JSONException e) {
								// A body that cannot be parsed as JSON shows the same toast as a
								// network failure.
								ToastUtils.showShort(
										CameraPreviewActivity.this, "提交数据失败");
								e.printStackTrace();
							}
						}
					});
		}
	}
}
