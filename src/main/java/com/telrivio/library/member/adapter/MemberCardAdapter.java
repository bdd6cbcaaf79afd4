/*
 * Binds a list of ChuZhiBean card records to list rows, one row per record. Each row is built from
 * item_membercard, and its child views are cached in a Holder stored as the row's tag. getView
 * picks a section from the record's type: "1" fills the count-based section, any other non-empty
 * value fills the stored-value section, and an empty type hides both. updateList swaps the backing
 * list and triggers a redraw. getCount reads that same list, so the list held must not be null.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ChuZhiBean;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter {

	/**
	 * Held by reference and indexed directly by position in getView, so its size must match what
	 * getCount reported.
	 */
	private List<ChuZhiBean> mcList;
	private Context mContext;

	public MemberCardAdapter(Context context, List<ChuZhiBean> mcList) {
		this.mContext = context;
		this.mcList = mcList;
	}

	/**
	 * A null list is ignored and the current rows stay. A non-null list replaces the old one, and
	 * notifyDataSetChanged makes the widget call getCount and getView again.
	 */
	public void updateList(List<ChuZhiBean> list) {
		if (list != null) {
			this.mcList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mcList.size();
	}

	/**
	 * Item data is read straight from mcList in getView, never through getItem or getItemId.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A fresh row is inflated and each child view is looked up once. A recycled row returns
		// the Holder saved with setTag, so the lookups are skipped, and every field below must be
		// reset to avoid showing the previous card's data.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_membercard, null);
			mHolder = new Holder();
			mHolder.tv_member_count = (TextView) convertView.findViewById(R.id.tv_member_count);
			mHolder.tv_member_type = (TextView) convertView.findViewById(R.id.tv_member_type);
			mHolder.tv_member_id = (TextView) convertView.findViewById(R.id.tv_member_id);
			mHolder.tv_membercard_left = (TextView) convertView.findViewById(R.id.tv_membercard_left);
			mHolder.tv_membercard_zhekou = (TextView) convertView.findViewById(R.id.tv_membercard_zhekou);
			mHolder.tv_membercard_chuzhi_chongdi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_chongdi);
			mHolder.tv_membercard_chuzhi_youxiaoqi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_youxiaoqi);
			mHolder.tv_membercard_chuzhi_user_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_user_mendian);
			mHolder.tv_membercard_chuzhi_use_xiangmu = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_use_xiangmu);
			mHolder.iv_member_dong_jie = (ImageView) convertView.findViewById(R.id.iv_member_dong_jie);
			mHolder.ll_member_chuzhi = (LinearLayout) convertView.findViewById(R.id.ll_member_chuzhi);
			mHolder.ll_member_jici = (LinearLayout) convertView.findViewById(R.id.ll_member_jici);
			mHolder.tv_membercard_num = (TextView) convertView.findViewById(R.id.tv_membercard_num);
			mHolder.tv_membercard_jici_pay = (TextView) convertView.findViewById(R.id.tv_membercard_jici_pay);
			mHolder.tv_membercard_jici_youxiao = (TextView) convertView.findViewById(R.id.tv_membercard_jici_youxiao);
			mHolder.tv_membercard_jici_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_jici_mendian);
			mHolder.rl_memebr_count=(RelativeLayout)convertView.findViewById(R.id.rl_memebr_count);
			mHolder.view_member=convertView.findViewById(R.id.view_member);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		
		
		// switchtogen decides which of rl_memebr_count and view_member is shown. Exactly one of
		// the two is visible.
		boolean isShow = mcList.get(position).switchtogen;


		if (isShow) {
			mHolder.rl_memebr_count.setVisibility(View.VISIBLE);
			mHolder.view_member.setVisibility(View.GONE);
		}else {
			mHolder.rl_memebr_count.setVisibility(View.GONE);
			mHolder.view_member.setVisibility(View.VISIBLE);
		}
		
		mHolder.tv_member_id.setText("卡号：" + mcList.get(position).cardNumber);
		
		// Only cardStatus 0 shows iv_member_dong_jie. Both branches set the visibility, so a
		// recycled row drops an icon left from an earlier card.
		int cardStatus=mcList.get(position).cardStatus;
		if (cardStatus==0) {
			mHolder.iv_member_dong_jie.setVisibility(View.VISIBLE);
		}else {
			mHolder.iv_member_dong_jie.setVisibility(View.GONE);
		}
		mHolder.tv_member_type.setVisibility(View.VISIBLE);
		// A null or empty cardName falls back to the fixed label "会员卡".
		if (TextUtils.isEmpty(mcList.get(position).cardName)) {
			mHolder.tv_member_type.setText("会员卡");
		} else {
			mHolder.tv_member_type.setText(mcList.get(position).cardName);
		}

		String Type = mcList.get(position).type;
		// An empty type hides both sections and clears the count header, so a reused row shows
		// nothing of its previous card.
		if (TextUtils.isEmpty(Type)) {
			mHolder.ll_member_jici.setVisibility(View.GONE);
			mHolder.ll_member_chuzhi.setVisibility(View.GONE);
			mHolder.tv_member_count.setText("");
			return convertView;
		}
		// Only the exact string "1" selects the count-based section. For example, "2" or "0" fall
		// through to the stored-value branch.
		if ("1".equals(Type)) {
			// 计次
			mHolder.ll_member_jici.setVisibility(View.VISIBLE);
			mHolder.ll_member_chuzhi.setVisibility(View.GONE);
			// With num 3 this header reads "计次卡    (共3张)".
			mHolder.tv_member_count.setText("计次卡    (共" + mcList.get(position).num + "张)");
			mHolder.tv_membercard_num.setText(mcList.get(position).remainingNumber);
			mHolder.tv_membercard_jici_pay.setText("实付款(元)："
					+ mcList.get(position).amount);

			String expirationTime = mcList.get(position).endTime;
			// A null or empty endTime shows the permanent-validity text instead of a date.
			if (!TextUtils.isEmpty(expirationTime)) {
				mHolder.tv_membercard_jici_youxiao.setText("有效期：" + expirationTime);
			} else {
				mHolder.tv_membercard_jici_youxiao.setText("有效期：永久有效");
			}

			String cardType = mcList.get(position).cardType;
			// When cardType is empty, the store label is cleared. "1" shows the branch name and any
			// other value shows the group-wide text.
			if (!TextUtils.isEmpty(cardType)) {
				if ("1".equals(cardType)) {
					mHolder.tv_membercard_jici_mendian.setText("使用门店："
							+ mcList.get(position).branchIdName);
				} else {
					mHolder.tv_membercard_jici_mendian.setText("使用门店：集团下所有门店");

				}
			} else {
				mHolder.tv_membercard_jici_mendian.setText("");
			}

		} else {

			// 储值

			mHolder.ll_member_chuzhi.setVisibility(View.VISIBLE);
			mHolder.ll_member_jici.setVisibility(View.GONE);
			mHolder.tv_member_count.setText("储值卡    (共" + mcList.get(position).num + "张)");
			mHolder.tv_membercard_left.setText(mcList.get(position).balance);

			// discount must parse as a number. It is divided by 10 for display, so "85" shows as
			// 8.5折. A result of 10 or more, e.g. "100", hides the label with INVISIBLE, which
			// keeps its space in the layout.
			String discount = mcList.get(position).discount;// 折扣
			if (!TextUtils.isEmpty(discount)) {
				if (Float.valueOf(discount) / 10>=10) {
					mHolder.tv_membercard_zhekou.setVisibility(View.INVISIBLE);	
				} else {
					mHolder.tv_membercard_zhekou.setVisibility(View.VISIBLE);
					mHolder.tv_membercard_zhekou.setText("享受折扣:"
							+ (Float.valueOf(discount) / 10) + "折");
				}
			} else {
				mHolder.tv_membercard_zhekou.setVisibility(View.INVISIBLE);	
			}

			// amount and fee are joined as plain strings. For example, amount "500" and fee "600"
			// give "充值500元抵600元用".
			mHolder.tv_membercard_chuzhi_chongdi.setText("充值"
					+ mcList.get(position).amount + "元抵"
					+ mcList.get(position).fee + "元用");

			String expirationTime = mcList.get(position).endTime;
			if (!TextUtils.isEmpty(expirationTime)) {
				mHolder.tv_membercard_chuzhi_youxiaoqi.setText("有效期：" + expirationTime);
			} else {
				mHolder.tv_membercard_chuzhi_youxiaoqi.setText("有效期：永久有效");
			}

			// Follows the same cardType rule as the count-based branch.
			String cardType = mcList.get(position).cardType;
			if (!TextUtils.isEmpty(cardType)) {
				if ("1".equals(cardType)) {
					mHolder.tv_membercard_chuzhi_user_mendian.setText("使用门店："
							+ mcList.get(position).branchIdName);
				} else {
					mHolder.tv_membercard_chuzhi_user_mendian.setText("使用门店：集团下所有门店");

				}
			} else {
				mHolder.tv_membercard_chuzhi_user_mendian.setText("");
			}

			mHolder.tv_membercard_chuzhi_use_xiangmu.setText("使用项目："
					+ mcList.get(position).hairdressingItem);

		}

		return convertView;
	}

	/**
	 * One instance per inflated row, kept in the row's tag. Its fields cover the shared header,
	 * the stored-value section and the count-based section.
	 */
	static class Holder {
		public TextView tv_member_count;
		public TextView tv_member_type;
		public TextView tv_member_id;

		public TextView tv_membercard_left;

		public TextView tv_membercard_zhekou;
		public TextView tv_membercard_chuzhi_chongdi;
		public TextView tv_membercard_chuzhi_youxiaoqi;
		public TextView tv_membercard_chuzhi_user_mendian;
		public TextView tv_membercard_chuzhi_use_xiangmu;

		public ImageView iv_member_dong_jie;
		public LinearLayout ll_member_chuzhi;

		public LinearLayout ll_member_jici;
		public TextView tv_membercard_num;

		public TextView tv_membercard_jici_pay;
		public TextView tv_membercard_jici_youxiao;
		public TextView tv_membercard_jici_mendian;
		
		public RelativeLayout rl_memebr_count;
		public View view_member;

	}

}
