/*
 * Shows one dynamic fetched by modelId and lists its designers' answers, with actions on each
 * answer. onCreate reads modelId, position and userId from the intent; initUI finds the views and
 * decides whether the delete button appears; bindEvent attaches the adapter and starts the first
 * load. Every server call here goes through post, which adds modelId to the form and hands the
 * parsed reply to an Answer: data on status 200, fail otherwise. Delete returns position and
 * Isdelete to the caller. Both delete and accept set DynamicActivity.isRefresh so the tabs reload.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.utils.OtherDialogs;
import com.evnenor.phone.customer.wyx.adapter.DynamicDesignerAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicDesigners;
import com.evnenor.phone.customer.wyx.bean.DynamicDetailsData;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 造型详情: one dynamic and its designers' answers, with delete, accept, book, map, store and
 * large-photo actions. Started for result by both tabs.
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener,
		DynamicDesignerAdapter.DynamicDesignerAdapterCallBack {

	/**
	 * Base of the model API; post appends the call name, such as getMyModelingDetails, directly to
	 * it.
	 */
	private static final String MODEL_URL = "http://api.service.example/app//MyModel/";
	private ImageButton btn_back;
	private TextView tv_title;
	private Button btn_right1, btn_refresh;
	private View loading_details, error_details;
	private ImageView progress_image;
	private RoundedImageView iv_details_photo;
	private TextView tv_details_name, tv_details_status, tv_details_time, tv_details_message;
	private SquareCenterImageView sciv_details;
	private ListView lv_dynamicdetails;
	private DynamicDesignerAdapter designerAdapter;
	/**
	 * Starts empty so the adapter has a list before the first answer; showDetails replaces it with
	 * the parsed list, and the row callbacks index into it by the adapter's row position.
	 */
	private List<DynamicDesigners> designList = new ArrayList<DynamicDesigners>();
	/**
	 * modelId is sent with every request by post; userId is the dynamic owner's id from the
	 * intent, compared with the stored id to allow deletion and sent with deleteMyModeling.
	 */
	private String modelId, userId;
	/**
	 * The caller's list index of this dynamic, only handed back in the delete result so the caller
	 * can drop that row; 0 when the extra is missing.
	 */
	private int position;
	/**
	 * Shared by both photos in showDetails: the small placeholder while loading, the big failure
	 * image on error.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_big_shibai).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_activity_dynamicdetails);
		modelId = getIntent().getStringExtra("modelId");
		position = getIntent().getIntExtra("position", 0);
		userId = getIntent().getStringExtra("userId");
		// initUI must run before bindEvent, which sets listeners on the views initUI found and
		// starts the request that needs modelId read just above.
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right1 = (Button) findViewById(R.id.btn_right1);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		loading_details = findViewById(R.id.loading_details);
		error_details = findViewById(R.id.error_details);
		// The spinner image is looked up inside the loading block; showLoading and hideLoading
		// start and stop its frame animation.
		progress_image = (ImageView) loading_details.findViewById(R.id.progress_image);
		iv_details_photo = (RoundedImageView) findViewById(R.id.iv_details_photo);
		tv_details_name = (TextView) findViewById(R.id.tv_details_name);
		tv_details_status = (TextView) findViewById(R.id.tv_details_status);
		tv_details_time = (TextView) findViewById(R.id.tv_details_time);
		tv_details_message = (TextView) findViewById(R.id.tv_details_message);
		sciv_details = (SquareCenterImageView) findViewById(R.id.sciv_details);
		lv_dynamicdetails = (ListView) findViewById(R.id.lv_dynamicdetails);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("造型详情");
		// Only the owner of the dynamic may delete it.
		boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
		// Empty when nobody is stored, which never equals a non-empty userId, so a logged-out
		// device never gets the button.
		String myId = MyApplication.getInstance().getSp().getString("userId", "");
		// The isEmpty check guards against a null userId extra before equals is called on it; all
		// three conditions must hold.
		if (isLogin && !TextUtils.isEmpty(userId) && userId.equals(myId)) {
			btn_right1.setText("删除");
			btn_right1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_right1.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		// The activity is both the context and the row callback, so talkClick through image3Click
		// below receive the tapped row's index.
		designerAdapter = new DynamicDesignerAdapter(this, designList, this);
		lv_dynamicdetails.setAdapter(designerAdapter);
		// The first load runs only after the adapter is attached, since showDetails pushes the
		// answer list into designerAdapter.
		getDataFromNet();
	}

	private void getDataFromNet() {
		// Hides an earlier error block so a retry from btn_refresh starts clean; fail shows it
		// again.
		error_details.setVisibility(View.GONE);
		showLoading(loading_details, progress_image);
		// The form is otherwise empty: post adds modelId, the only field that identifies the
		// dynamic.
		post("getMyModelingDetails", new RequestParams(), new Answer() {
			@Override
			void data(JSONObject data) {
				// The data object is turned back into text and bound by fastjson onto
				// DynamicDetailsData fields by name.
				showDetails(JSON.parseObject(data.toString(), DynamicDetailsData.class));
			}

			@Override
			void fail(String message) {
				// Overrides the default toast: a failed load shows the error block instead.
				error_details.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showDetails(DynamicDetailsData details) {
		// An empty or null photo falls back to the local icon rather than attempting a download.
		if (!TextUtils.isEmpty(details.photo)) {
			ImageLoader.getInstance().displayImage(details.photo, iv_details_photo, mOptions);
		} else {
			iv_details_photo.setImageResource(R.drawable.icon_pic);
		}
		tv_details_name.setText(details.name);
		// Status 1 and 2 have their own labels; any other value, e.g. 0 or 3, shows 系统已关闭.
		tv_details_status.setText(details.status == 1 ? "设计中" : details.status == 2 ? "已完成" : "系统已关闭");
		tv_details_time.setText(details.addTime);
		if (!TextUtils.isEmpty(details.userPhoto)) {
			ImageLoader.getInstance().displayImage(details.userPhoto, sciv_details, mOptions);
		} else {
			sciv_details.setImageResource(R.drawable.icon_pic);
		}
		tv_details_message.setText(details.message);
		// A null designList keeps the previous rows; otherwise it replaces the field, so later
		// clicks index the same list the adapter shows.
		if (details.designList != null) {
			designList = details.designList;
			designerAdapter.updateData(designList);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_refresh) {
			getDataFromNet();
		} else if (v.getId() == R.id.btn_right1) {
			// The dialog is built here but shown only after its first button is wired; only that
			// button gets a listener here.
			final Dialog dialog = OtherDialogs.showDialog(this, "确定要删除该造型吗?", "删除", "取消");
			dialog.findViewById(R.id.bottom_button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the request, so the dialog is gone whatever the answer.
					dialog.dismiss();
					delete();
				}
			});
			dialog.show();
		}
	}

	private void delete() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		post("deleteMyModeling", params, new Answer() {
			@Override
			void data(JSONObject data) {
				// The result carries the caller's position and Isdelete=true and is only set after
				// a status 200 answer; a failed delete just toasts and the screen stays.
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("Isdelete", true);
				setResult(RESULT_OK, intent);
				// Set before finish so the tabs reload when DynamicActivity resumes.
				DynamicActivity.isRefresh = true;
				finish();
			}
		});
	}

	@Override
	public void talkClick(int position) {
	}

	@Override
	public void bookClick(int position) {
		RequestParams params = new RequestParams();
		// Booking uses the row's designer and the stored user, not the dynamic's owner; post still
		// adds modelId.
		params.addBodyParameter("designerUserId", designList.get(position).designerUserId);
		params.addBodyParameter("userId", MyApplication.getInstance().getSp().getString("userId", ""));
		post("bookDesigner", params, new Answer() {
			@Override
			void data(JSONObject data) {
				// optString gives an empty text when data has no message.
				ToastUtils.showShort(DynamicDetailsActivity.this, data.optString("message"));
			}
		});
	}

	@Override
	public void goClick(int position) {
		DynamicDesigners designer = designList.get(position);
		// A geo: URI of latitude,longitude, e.g. geo:1.5,2.5, is handed to the system so a map app
		// on the device can open it.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + designer.latitude + "," + designer.longitude)));
	}

	@Override
	public void acceptClick(final int position, boolean isAccept) {
		// When the adapter reports an accepted state, no request is sent and the user is told
		// instead.
		if (isAccept) {
			ToastUtils.showShort(this, "已经采纳过造型师了");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("designerUserId", designList.get(position).designerUserId);
		post("acceptDesigner", params, new Answer() {
			@Override
			void data(JSONObject data) {
				// Updates the row in place rather than reloading the details; isRefresh makes the
				// tabs reload when DynamicActivity resumes.
				designList.get(position).designerRefusal = 1;
				designerAdapter.updateData(designList);
				DynamicActivity.isRefresh = true;
			}
		});
	}

	@Override
	public void branchClick(int position) {
		DynamicDesigners designer = designList.get(position);
		// A plain dialog with the store name as title and its city as text; its button only closes
		// it.
		new AlertDialog.Builder(this).setTitle(designer.branchName).setMessage(designer.city)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Each image callback shows the row's matching designerModelingPhoto in showBigImage.
	 */
	@Override
	public void image1Click(int position) {
		showBigImage(designList.get(position).designerModelingPhoto1);
	}

	@Override
	public void image2Click(int position) {
		showBigImage(designList.get(position).designerModelingPhoto2);
	}

	@Override
	public void image3Click(int position) {
		showBigImage(designList.get(position).designerModelingPhoto3);
	}

	/**
	 * Shows the photo large in a dialog; a tap closes it.
	 */
	private void showBigImage(String url) {
		final Dialog dialog = new Dialog(this, R.style.LoadingDialogStyle);
		ImageView imageView = new ImageView(this);
		// The failure image is set first and shows until ImageLoader sets the downloaded one.
		imageView.setImageResource(R.drawable.img_moren_picture_big_shibai);
		ImageLoader.getInstance().displayImage(url, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The ImageView is the whole content, so a tap anywhere on the picture closes the dialog.
		dialog.setContentView(imageView);
		dialog.show();
	}

	/**
	 * Handles one answer of the model API: data on status 200, else the server's errorMsg.
	 */
	private abstract class Answer {
		/**
		 * Receives the reply's data object; each caller decides what success does on screen.
		 */
		abstract void data(JSONObject data);

		/**
		 * Default failure handling is a short toast; getDataFromNet overrides it to show the error
		 * block.
		 */
		void fail(String message) {
			ToastUtils.showShort(DynamicDetailsActivity.this, message);
		}
	}

	/**
	 * POSTs the form, with this dynamic's modelId, to one call of the model API.
	 */
	private void post(String call, RequestParams params, final Answer answer) {
		// Added here so callers only add their own fields; the params object is changed in place.
		params.addBodyParameter("modelId", modelId);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, MODEL_URL + call, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Every reply, for any call, stops the loading animation before it is
						// parsed.
						hideLoading(loading_details, progress_image);
						try {
							JSONObject obt = new JSONObject(responseInfo.result);
							// Any other status is read from error.errorMsg, e.g. status 500 with
							// error {errorMsg: X} toasts X by default.
							if (obt.optInt("status") == 200) {
								answer.data(obt.optJSONObject("data"));
							} else {
								answer.fail(obt.optJSONObject("error").optString("errorMsg"));
							}
						} catch (JSONException e) {
							// Malformed JSON becomes a failure with a fixed parse-error text, so
							// the caller's fail runs instead of the exception escaping.
							answer.fail("数据解析失败");
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// A network failure also stops the loading animation, then reports a fixed
						// network-error text through fail.
						hideLoading(loading_details, progress_image);
						answer.fail("网络请求失败");
					}
				});
	}
}
