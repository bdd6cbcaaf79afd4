/*
 * Shows the modeling list inside DynamicActivity in a pull-to-refresh list, loaded page by page
 * from the modeling-list endpoint. Creating the view, pulling down, tapping retry, and resuming
 * while DynamicActivity.isRefresh is set each reset PageNo to 0 and call getDataFromNet. Pulling
 * up asks for a later page. procressData then replaces or extends the shared DynamicLists, passes
 * it to the adapter, and noData picks whether the list or the empty text is shown. Tapping a row
 * opens DynamicDetailsActivity for a result, and a returned delete flag removes that row locally.
 */
package com.evnenor.phone.customer.wyx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.manager.LoginCheck;
import com.evnenor.phone.customer.wyx.adapter.DynamicAdapter;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.ui.DynamicActivity;
import com.evnenor.phone.customer.wyx.ui.DynamicDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页中的造型Fragment的界面
 * 
 */
public class DynamicTabFragment extends Fragment implements View.OnClickListener {
	private TextView tv_title;
	private ImageButton btn_back;
	private AnimationDrawable animationDrawable;
	private PullToRefreshListView ptrg_dynamic;
	private View loaing_dynamic, error_dynamic;
	private Button btn_refresh;
	private DynamicActivity activity;
	private TextView tv_no_dynamic;
	/**
	 * Zero-based page number sent as pageNo. When a response arrives, 0 makes procressData clear
	 * the old rows, and any other value makes it append.
	 */
	private int PageNo = 0;// 默认请求页码
	private int pageSize = 8;// 一次请求条数
	/**
	 * Taken from each successful response. Pull-up stops asking for pages once PageNo passes
	 * totalPage - 1.
	 */
	private int totalPage = 1;// 总页数
	/**
	 * The same list instance the adapter was built with. Item clicks and deletes index into it
	 * with position - 1.
	 */
	private List<DynamicBean> DynamicLists;// json解析的数据
	/**
	 * Request code for the detail screen, checked again in onActivityResult.
	 */
	private static int DYNAMIC_REQUEST = 0;
	private DynamicAdapter dynamicAdapter;


	@Override
	public void onAttach(Activity activity) {
		// The host must be a DynamicActivity, or this cast throws ClassCastException.
		this.activity = (DynamicActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dt_fragment_dynamictab, container, false);
		initView(view);
		bindEvent();
		return view;

	}

	private void bindEvent() {
		// Runs each time the view is created. DynamicLists is created only once and survives view
		// recreation, but PageNo 0 makes the first response replace its contents.
		PageNo = 0;
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		if (DynamicLists == null) {
			DynamicLists = new ArrayList<DynamicBean>();
		}
		dynamicAdapter = new DynamicAdapter(getActivity(), DynamicLists,
				callBack);
		ptrg_dynamic.setAdapter(dynamicAdapter);
		loaing_dynamic.setVisibility(View.VISIBLE);
		animationDrawable.start();
		getDataFromNet();
	}

	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance()
				.getSp().getString("userId", ""));
		params.addBodyParameter("type", "1");
		// PageNo is read here when the request is built. procressData reads the field again when
		// the response comes back.
		params.addBodyParameter("pageNo", String.valueOf(PageNo));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		params.addBodyParameter("listType", "1");
		// 造型列表的接口
		String stylelist_url = "http://api.service.example/app//MyModel/getMyModelingList";
		// Every parameter is sent as a form body field. userId comes from shared preferences and
		// is an empty string if it was never saved.
		httpUtils.send(HttpRequest.HttpMethod.POST, stylelist_url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						
						super.onStart();
					}
					
					@Override
					public void onFailure(HttpException exception, String message) {
						// On a network failure, stops the spinner, swaps the list for the error
						// view with its retry button, and ends any pull indicator.
						loaing_dynamic.setVisibility(View.GONE);
						animationDrawable.stop();
						error_dynamic.setVisibility(View.VISIBLE);
						ptrg_dynamic.setVisibility(View.GONE);
						ptrg_dynamic.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Views are reset before parsing, so procressData can still switch to the
						// error view if the server status is not 200.
						ptrg_dynamic.onRefreshComplete();
						loaing_dynamic.setVisibility(View.GONE);
						animationDrawable.stop();
						error_dynamic.setVisibility(View.GONE);
						ptrg_dynamic.setVisibility(View.VISIBLE);
						procressData(responseInfo.result);

					}

					
				});
	}

	protected void procressData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			// Any status other than 200, or a body that is not valid JSON, shows the error view
			// and hides both the list and the empty text.
			if (obt.optInt("status") == 200) {
				JSONObject object = obt.optJSONObject("data");
				// 拿到总页数
				totalPage = object.optInt("totalPage");
				String pageItems = object.optString("pageItems");
				List<DynamicBean> Dlist = FastJsonTools.getBeans(pageItems,
						DynamicBean.class);
				// Page 0 clears the old rows, so a refresh replaces the list. A later page that
				// comes back empty only shows a toast, and nothing is added.
				if (PageNo == 0) {
					DynamicLists.clear();
				} else {
					if (Dlist.size() == 0) {
						ToastUtils.showShort(activity, "暂无更多数据");
					}
				}
				DynamicLists.addAll(Dlist);
				// The adapter receives the same merged list each time. On page 2, for example, up
				// to 8 new rows are added after the 16 already loaded.
				dynamicAdapter.updateData(DynamicLists);
				noData();
			} else {
				error_dynamic.setVisibility(View.VISIBLE);
				ptrg_dynamic.setVisibility(View.GONE);
				tv_no_dynamic.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			error_dynamic.setVisibility(View.VISIBLE);
			ptrg_dynamic.setVisibility(View.GONE);
			tv_no_dynamic.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * 没有数据
	 */
	private void noData() {
		// Decides from the merged list, not from this page alone: an empty first page shows
		// tv_no_dynamic, and any rows show the list.
		if (DynamicLists.size() < 1) {
			ptrg_dynamic.setVisibility(View.GONE);
			error_dynamic.setVisibility(View.GONE);
			tv_no_dynamic.setVisibility(View.VISIBLE);
		} else {
			ptrg_dynamic.setVisibility(View.VISIBLE);
			error_dynamic.setVisibility(View.GONE);
			tv_no_dynamic.setVisibility(View.GONE);
		}
	}

	private DynamicAdapter.DynamicAdapterCallBack callBack = new DynamicAdapter.DynamicAdapterCallBack() {
		// 约他回调
		@Override
		public void acceptClick(int position) {
		}
	};

	private void initView(View view) {
		btn_back = (ImageButton) view.findViewById(R.id.btn_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我要造型");
		ptrg_dynamic = (PullToRefreshListView) view
				.findViewById(R.id.ptrg_dynamic);
		tv_no_dynamic = (TextView) view.findViewById(R.id.tv_no_dynamic);
		error_dynamic = view.findViewById(R.id.error_dynamic);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
		loaing_dynamic = view.findViewById(R.id.loaing_dynamic);
		ImageView imageView = (ImageView) loaing_dynamic
				.findViewById(R.id.progress_image);
		// The spinner is the background AnimationDrawable of progress_image inside loaing_dynamic.
		// It is started and stopped together with showing and hiding that view.
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		ptrg_dynamic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always reloads from the first page and replaces the list.
						PageNo = 0;
						getDataFromNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page number is derived by PageUtil from the rows already loaded
						// and the page size of 8.
						PageNo = PageUtil.getPage(DynamicLists.size(),
								pageSize);
						// Pages are zero-based, so with totalPage 3 the valid pages are 0 to 2. A
						// computed PageNo of 3 posts message 0 instead of sending a request.
						if (PageNo > totalPage - 1) {
							mHandler.sendEmptyMessage(0);
						} else {
							getDataFromNet();
						}
					}

				});
		ptrg_dynamic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 跳转到造型详情
						String modelId = String.valueOf(DynamicLists.get(
								position - 1).modelId);
						// 判断是否登陆
						boolean isLogin = LoginCheck.isLogining(MyApplication
								.getInstance().getSp());
						// Positions reported by this list are one higher than DynamicLists
						// indexes. The unadjusted position is sent to the detail screen and comes
						// back in onActivityResult.
						String userId = DynamicLists.get(position - 1).userId;
						// modelId is built from an int, so it is never empty. In practice the
						// toast appears only when userId is empty.
						if (!TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(userId)) {
							Intent intent = new Intent(activity,
									DynamicDetailsActivity.class);
							intent.putExtra("modelId", modelId);
							intent.putExtra("position", position);
							intent.putExtra("isLogin", isLogin);
							intent.putExtra("userId", userId);
							startActivityForResult(intent, DYNAMIC_REQUEST);
						} else {
							ToastUtils.showShort(activity, "造型详情ID为空，请稍后再试!");
						}
					}
				});
	}

	// 没有更多数据时的提示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is sent only by pull-up when no page is left. It shows a toast and ends
			// the pull indicator, which would otherwise keep spinning because no request is
			// running.
			if (msg.what == 0) {
				Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
				ptrg_dynamic.onRefreshComplete();
			}
		}
	};

	@Override
	public void onResume() {
		// isRefresh is a static flag on DynamicActivity that MeTabFragment also reads. When it is
		// set, this fragment reloads from page 0 with the spinner showing and leaves the flag
		// unchanged.
		if(DynamicActivity.isRefresh){
			PageNo = 0;
			loaing_dynamic.setVisibility(View.VISIBLE);
			animationDrawable.start();
			getDataFromNet();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_right1:
			// 判断是否登陆过
			if (LoginCheck.isLogining(MyApplication.getInstance().getSp(), activity)) {
				if (loaing_dynamic == null || loaing_dynamic.getVisibility() != View.VISIBLE) {
					ToastUtils.showShort(activity, "正在建设中...");
				}
			}
			break;

		// Retry hides the error view, shows the spinner and reloads the first page.
		case R.id.btn_refresh:
			loaing_dynamic.setVisibility(View.VISIBLE);
			error_dynamic.setVisibility(View.GONE);
			animationDrawable.start();
			PageNo = 0;
			getDataFromNet();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the detail screen opened by a row tap that returned RESULT_OK. The delete
		// flag is read under the key "Isdelete", with that exact casing.
		if (requestCode == DYNAMIC_REQUEST&&resultCode==DynamicDetailsActivity.RESULT_OK) {
			if (data!=null) {
				int position = data.getIntExtra("position", 0);
				boolean isDelete = data.getBooleanExtra("Isdelete",false);
				if (isDelete) {
					// position is the list position sent with the intent, so subtracting one maps
					// it back to the DynamicLists index used in onItemClick.
					DynamicLists.remove(position-1);
					// If the removal empties the list, shows the empty text and returns before
					// updating the adapter.
					if(DynamicLists.size()<=0){
						ptrg_dynamic.setVisibility(View.GONE);
						tv_no_dynamic.setVisibility(View.VISIBLE);
						return;
					}
					dynamicAdapter.updateData(DynamicLists);
				}
			}
		}
			
		
	}
}
