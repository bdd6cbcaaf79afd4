/*
 * Shows a member's cards in a pull-to-refresh list, loaded for the userId and groupBCode passed in
 * the launching intent. onCreate runs initUI and then bindEvent. bindEvent attaches the adapter to
 * the shared mcList and starts the first load; later loads come from pulling the list or from the
 * message view's retry action. getData refills mcList in place, balance cards before service
 * cards, and nodata then picks between the list and an empty notice. Tapping a row opens the
 * detail screen with the same two ids plus that card's number.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.member.adapter.MemberCardAdapter;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 会员卡 */
public class MemberCardActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title;
	private PullToRefreshListView ptrg_base;
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;

	/**
	 * Holds every card on screen. It is created once in bindEvent, cleared and refilled on each
	 * successful load, and passed to the adapter as that same list.
	 */
	private List<ChuZhiBean> mcList;
	private MemberCardAdapter cardAdapter;
	private String userId, groupBCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membercard);
		// initUI must run before bindEvent, because bindEvent uses the list view and ids that
		// initUI sets up.
		initUI();
		bindEvent();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initUI() {
		// Both ids are null if the launcher did not set them. They are sent unchanged in every
		// request and forwarded to the detail screen.
		userId = getIntent().getStringExtra("userId");
		groupBCode = getIntent().getStringExtra("groupBCode");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ptrg_base = (PullToRefreshListView) findViewById(R.id.ptrg_base);
		// Only a pull down from the top triggers a reload; there is no load-more from the bottom.
		ptrg_base.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		base_progress = findViewById(R.id.base_progress);
		view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("会员卡");

		ptrg_base.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh does not call showLoading because the list shows its own
				// indicator, which onFinished later ends.
				getData();
			}
		});

		view_base_netmessage
				.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						// Retry after an error or empty state: hide the message, show the spinner,
						// then fetch again.
						view_base_netmessage.setVisibility(View.GONE);
						showLoading(base_progress, progress_image);
						getData();
					}
				});


		//会员卡详情
		ptrg_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MemberCardActivity.this, MemberCardDetailsUI.class);
				i.putExtra("userId", userId);
				i.putExtra("groupBCode", groupBCode);
				// The position counts the list's pull-to-refresh header row, so the tapped card is
				// at index position - 1 and the first card arrives as position 1.
				i.putExtra("cardNumber", mcList.get(position - 1).cardNumber);
				startActivity(i);
			}
		});
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(this);
		// These null checks keep bindEvent from replacing the list or the adapter if it runs
		// again, so the adapter keeps the same list instance.
		if (mcList == null) {
			mcList = new ArrayList<>();
		}
		if (cardAdapter == null) {
			cardAdapter = new MemberCardAdapter(MemberCardActivity.this, mcList);
		}
		ptrg_base.setAdapter(cardAdapter);
		showLoading(base_progress, progress_image);
		getData();
	}

	private void getData() {
		// With no network no request is sent and onFinished never runs, so the else branch hides
		// the spinner itself.
		if (NetUtils.hasNetwork(MemberCardActivity.this)) {
			String url = "http://api.sample-service.example/evnenor//member/getMembershipCardList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("groupBCode", groupBCode);
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageSize", "9999");
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					ptrg_base.setVisibility(View.GONE);
					view_base_netmessage.setVisibility(View.VISIBLE);
					view_base_netmessage.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					// Runs after both success and error, so the spinner and the pull indicator are
					// cleared either way.
					hideLoading(base_progress, progress_image);
					ptrg_base.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Any status other than 200 is shown the same way as a network failure.
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						String balanceList = object.optString("balanceList");
						String serviceList = object.optString("serviceList");
						List<ChuZhiBean> bl = FastJsonTools.getBeans(balanceList,
								ChuZhiBean.class);
						List<ChuZhiBean> sl = FastJsonTools.getBeans(serviceList,
								ChuZhiBean.class);
						// The list is cleared only after a successful response, so a failed
						// refresh leaves the previous cards in mcList.
						mcList.clear();
						int i = 0;
						if (bl != null && bl.size() > 0) {
							for (i = 0; i < bl.size(); i++) {
								// In each group the first card gets switchtogen true and the rest
								// get false, and each card records its group's size in num. With 3
								// balance cards and 2 service cards, mcList holds 5 entries, with
								// switchtogen true,false,false,true,false and num 3,3,3,2,2.
								if (i == 0) {
									bl.get(i).switchtogen = true;
								} else {
									bl.get(i).switchtogen = false;
								}
								bl.get(i).num = bl.size();
							}
							mcList.addAll(bl);
						}
						if (sl != null && sl.size() > 0) {
							for (i = 0; i < sl.size(); i++) {
								if (i == 0) {
									sl.get(i).switchtogen = true;
								} else {
									sl.get(i).switchtogen = false;
								}
								sl.get(i).num = sl.size();
							}
							mcList.addAll(sl);
						}

						cardAdapter.updateList(mcList);
						nodata();
					} else {
						ptrg_base.setVisibility(View.GONE);
						view_base_netmessage.setVisibility(View.VISIBLE);
						view_base_netmessage.showNetError("获取数据失败");
					}
				}
			});
		} else {
			hideLoading(base_progress, progress_image);
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showNetError();
		}
	}

	/**
	 * Called only after a successful load. Zero cards hides the list and shows the empty notice;
	 * otherwise it shows the list again, undoing any earlier error state.
	 */
	protected void nodata() {
		if (mcList.size() < 1) {
			ptrg_base.setVisibility(View.GONE);
			view_base_netmessage.setVisibility(View.VISIBLE);
			view_base_netmessage.showEmpty("该会员还没有办理会员卡");
		} else {
			ptrg_base.setVisibility(View.VISIBLE);
			view_base_netmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
