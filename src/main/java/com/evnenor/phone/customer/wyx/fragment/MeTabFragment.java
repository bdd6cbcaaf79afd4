/*
 * Shows the modeling entries fetched with listType 2 in a grid inside DynamicActivity, under a
 * header with a photo and a name. getDataFromNet sends one request for up to 10000 items, and its
 * callbacks show the spinner and hand the body to procressData. procressData replaces
 * MeDynamicList, fills the header, switches between grid and empty text, and updates the adapter.
 * A load runs when the view is created, on retry, and on resume while DynamicActivity.isRefresh is
 * set. Tapping a cell opens DynamicDetailsActivity with request code 3, and a returned delete flag
 * removes that cell locally.
 */
package com.evnenor.phone.customer.wyx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.wyx.adapter.MeDynamicAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页中的我要型Fragment的界面
 * 
 */
public class MeTabFragment extends Fragment implements View.OnClickListener {
	private GridView gv_me;
	private TextView tv_title;
	private RoundedImageView riv_me_photo;
	private ImageButton btn_back;
	/**
	 * Replaced as a whole by each successful load, and edited in place by deletes from the detail
	 * screen.
	 */
	private List<DynamicBean> MeDynamicList;
	private AnimationDrawable animationDrawable;
	private View loading_me, error_medynamic;
	private DynamicActivity activity;
	private TextView tv_me_no;
	private MeDynamicAdapter meDynamicAdapter;
	private TextView tv_me_name;
	private Button btn_refresh;
	/**
	 * This holds the handle of the most recent request only; onDestroyView cancels it.
	 */
	private HttpHandler<String> httpHandler = null;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a DynamicActivity, or this cast throws ClassCastException.
		this.activity = (DynamicActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dt_fragment_metab, container, false);
		initView(view);
		bindEvent();
		return view;
	}

	private void bindEvent() {
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		if (MeDynamicList == null) {
			MeDynamicList = new ArrayList<DynamicBean>();
		}
		meDynamicAdapter = new MeDynamicAdapter(getActivity(), MeDynamicList, callBack);
		gv_me.setAdapter(meDynamicAdapter);
		// Loads as soon as the view is built. The spinner is shown by the request's onStart
		// callback, not here.
		getDataFromNet();
	}

	MeDynamicAdapter.MeDynamicAdapterCallBack callBack = new MeDynamicAdapter.MeDynamicAdapterCallBack() {
		// 删除本条动态
		@Override
		public void deleteClick(int position) {
		}
	};

	/**
	 * 从服务器上获取我要造型的数据
	 */
	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().getSp().getString("userId", ""));
		params.addBodyParameter("type", "1");
		// Asks for listType 2 with a pageSize of 10000 and no pageNo, so the whole list comes back
		// in one request and there is no paging.
		params.addBodyParameter("listType", "2");
		params.addBodyParameter("pageSize", "10000");
		String stylelist_url = "http://api.service.example/app//MyModel/getMyModelingList";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, stylelist_url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Showing the spinner in onStart means every caller, including retry and onResume,
				// gets the loading view.
				loading_me.setVisibility(View.VISIBLE);
				animationDrawable.start();
				super.onStart();
			}


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Stops the spinner before parsing. procressData decides whether the error view or
				// the content is shown.
				animationDrawable.stop();
				loading_me.setVisibility(View.GONE);
				procressData(responseInfo.result);

			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// On failure, only the error view is shown. The grid and the empty text keep
				// whatever state they had.
				loading_me.setVisibility(View.GONE);
				animationDrawable.stop();
				error_medynamic.setVisibility(View.VISIBLE);
				System.out.println(message);
			}
		});
	}

	protected void procressData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			// Only status 200 hides the error view and uses the data. Any other status, or a body
			// that is not valid JSON, shows the error view.
			if (obt.optInt("status") == 200) {
				error_medynamic.setVisibility(View.GONE);
				 JSONObject object = obt.optJSONObject("data");
				 String pageItems = object.optString("pageItems");
				 // This reassigns the field, so the click and result handlers index the newly
				 // parsed list. The adapter only sees it through updateData below.
				 MeDynamicList = FastJsonTools.getBeans(pageItems,
				 DynamicBean.class);
				 // The header uses the first entry's photo and name. If the list is null or empty,
				 // it falls back to the userphoto and nickName saved in preferences, and to
				 // icon_pic when there is no photo.
				 if (MeDynamicList!=null&&MeDynamicList.size()>0) {
					 if (!TextUtils.isEmpty(MeDynamicList.get(0).photo)) {
						 ImageLoader.getInstance().displayImage(MeDynamicList.get(0).photo, riv_me_photo); 
					}else{
						riv_me_photo.setImageResource(R.drawable.icon_pic);
					}
					 tv_me_name.setText(MeDynamicList.get(0).name);
				}else{
					if (!TextUtils.isEmpty(MyApplication.getInstance().getSp().getString("userphoto", ""))) {
						ImageLoader.getInstance().displayImage(MyApplication.getInstance().getSp().getString("userphoto", ""), riv_me_photo); 
					}else{
						riv_me_photo.setImageResource(R.drawable.icon_pic);
					}
					tv_me_name.setText(MyApplication.getInstance().getSp().getString("nickName", ""));
				}
				// An empty result swaps the grid for the no-data text; items bring the grid back.
				if (MeDynamicList.size() <= 0) {
					gv_me.setVisibility(View.GONE);
					tv_me_no.setVisibility(View.VISIBLE);
				} else {
					gv_me.setVisibility(View.VISIBLE);
					tv_me_no.setVisibility(View.GONE);
				}
				// Passes the new list object to the adapter, which was built with the earlier one.
				meDynamicAdapter.updateData(MeDynamicList);
			} else {
				error_medynamic.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			error_medynamic.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		btn_back = (ImageButton) view.findViewById(R.id.btn_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Sets the fixed title, and shows the back button that finishes the host.
		tv_title.setText("我要型");
		btn_back.setVisibility(View.VISIBLE);
		tv_me_no = (TextView) view.findViewById(R.id.tv_me_no);
		riv_me_photo = (RoundedImageView) view.findViewById(R.id.riv_me_photo);
		tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
		gv_me = (GridView) view.findViewById(R.id.gv_me);
		loading_me = view.findViewById(R.id.loading_me);
		ImageView imageView = (ImageView) loading_me.findViewById(R.id.progress_image);
		// The spinner is the background AnimationDrawable of progress_image inside loading_me.
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		error_medynamic = view.findViewById(R.id.error_medynamic);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		gv_me.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions match MeDynamicList indexes directly, with no offset.
				String modelId = String.valueOf(MeDynamicList.get(position).modelId);
				// modelId is built from an int, so it is never empty and the toast branch is not
				// reached.
				if (!TextUtils.isEmpty(modelId)) {
					Intent intent = new Intent(activity, DynamicDetailsActivity.class);
					intent.putExtra("modelId", modelId);
					intent.putExtra("position", position);
					// Unlike the list tab, login is passed as true and userId is read from
					// preferences, not from the entry.
					intent.putExtra("isLogin", true);
					intent.putExtra("userId", MyApplication.getInstance().getSp().getString("userId", ""));
					// Request code 3 is checked in onActivityResult.
					startActivityForResult(intent, 3);
				} else {
					Toast.makeText(activity, "造型modelId为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_refresh:
			// Retry hides the error view and reloads. The spinner appears through onStart.
			error_medynamic.setVisibility(View.GONE);
			getDataFromNet();
			break;

		default:
			break;
		}

	}
	@Override
	public void onResume() {
		// This reloads whenever the shared flag is set. DynamicActivity resets the flag once
		// both tabs have resumed.
		if(DynamicActivity.isRefresh){
			// Reloads the full list, replacing MeDynamicList when the response is parsed.
			getDataFromNet();
		}
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		// Cancels only the last request that was sent, so a finished or earlier request cannot
		// reach views that have already been destroyed.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		super.onDestroyView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only results for request code 3 that came back with RESULT_OK. The delete flag
		// uses the key "Isdelete".
		if (requestCode == 3 && resultCode == DynamicDetailsActivity.RESULT_OK) {
			if (data!=null) {
				int position = data.getIntExtra("position", 0);
				boolean isDelete = data.getBooleanExtra("Isdelete",false);
				if (isDelete) {
					// position is the grid index sent with the intent, so it is removed without
					// adjustment.
					MeDynamicList.remove(position);
					// If the removal empties the list, shows the empty text and returns before
					// updating the adapter.
					if(MeDynamicList.size()<=0){
						gv_me.setVisibility(View.GONE);
						tv_me_no.setVisibility(View.VISIBLE);
						return;
					}
					meDynamicAdapter.updateData(MeDynamicList);
				}
			}
		}
		
	}

}
