/*
 * Binds member cards to list rows in one of two layouts chosen by the constructor's flag, and
 * reports taps back through MCardCallBack. With flag 0 each row shows a selection mark set by the
 * card's own flag; otherwise rows are numbered and can show an extra section and a discount. Row
 * content depends on the card type: "0" shows a balance and recharge offer, and "1" shows
 * remaining uses. Each click passes the row position, which is stored on the clicked view so that
 * recycled rows report their current position.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.utils.Arith;

import java.util.List;

/** 会员卡 */
public class MemCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChuZhiBean> cList;
	/**
	 * Receives row selections and add taps. It must be non-null, because both click listeners call
	 * it without a check.
	 */
	private MCardCallBack mCallBack;
	/**
	 * 0 selects the layout with the selection mark; any other value selects the numbered layout
	 * with a discount.
	 */
	private int flag;
	public MemCardAdapter(Context context, List<ChuZhiBean> cList, MCardCallBack mCallBack,int flag) {
		this.mContext = context;
		this.cList = cList;
		this.mCallBack=mCallBack;
		this.flag=flag;
	}


	//声明回调函数
	public interface MCardCallBack {
		/**
		 * @param type  卡类型
		 * @param position  列表position
		 * 
		 * */
		void addCardCallBack(String type, int position);
		/**
		 * @param position  列表position
		 */
		void selectCallBack(int position);
	}
	/**
	 * A null list is ignored and the current one kept; otherwise the given list replaces the
	 * reference and the rows redraw.
	 */
	public void updateList(List<ChuZhiBean> cardlist) {
		if (cardlist != null) {
			cList = cardlist;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return cList.size();
	}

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
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.mstore_item_member_card, null);

			holder = new Holder();
			holder.iv_item_member_card = (ImageView) convertView
					.findViewById(R.id.iv_item_member_card);
			holder.tv_item_member_card_num = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_num);
			holder.tv_item_member_card_di = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_di);
			holder.tv_item_member_card_limit = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_limit);
			holder.tv_item_member_card_price = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_price);
			holder.tv_item_member_card = (TextView) convertView
					.findViewById(R.id.tv_item_member_card);
			holder.tv_item_member_card_zhekou = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_zhekou);
			holder.tv_item_member_card_title = (TextView) convertView
					.findViewById(R.id.tv_item_member_card_title);
			holder.rl_item_member_card = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_member_card);
			holder.rl_member_card = (RelativeLayout) convertView
					.findViewById(R.id.rl_member_card);
			holder.tv_boss_membercard_judge = (TextView) convertView
					.findViewById(R.id.tv_boss_membercard_judge);
			holder.iv_boss_membercard_cz_add = (ImageView) convertView
					.findViewById(R.id.iv_boss_membercard_cz_add);
			holder.rl_all_member_card = (RelativeLayout) convertView
					.findViewById(R.id.rl_all_member_card);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The position is tagged again on every bind because a recycled row may now show a
		// different card. The listeners below read this tag back when clicked.
		holder.rl_item_member_card.setTag(position);
		holder.iv_boss_membercard_cz_add.setTag(position);
		if(flag==0){
			holder.iv_item_member_card.setVisibility(View.VISIBLE);
			holder.tv_item_member_card.setVisibility(View.GONE);
			holder.rl_member_card.setVisibility(View.GONE);
			holder.tv_item_member_card_zhekou.setVisibility(View.GONE);
		}else{
			holder.iv_item_member_card.setVisibility(View.GONE);
			holder.tv_item_member_card.setVisibility(View.VISIBLE);
			// Labels count from 1, so position 0 shows as card 1.
			holder.tv_item_member_card.setText("卡"+(position+1));
			// isshow is read from each card, so the section's visibility follows the data rather
			// than the recycled view's last state.
			if(cList.get(position).isshow){
				holder.rl_member_card.setVisibility(View.VISIBLE);
			}else {
				holder.rl_member_card.setVisibility(View.GONE);
			}
		}
		
		holder.tv_item_member_card_num.setText("NO."+cList.get(position).cardNumber);
		String endTime = cList.get(position).endTime;
		// Empty, null or the literal text "NULL" all show as never expiring; longer values are cut
		// to their first 10 characters.
		if (!TextUtils.isEmpty(endTime)) {
			if(endTime.equals("NULL")){
				holder.tv_item_member_card_limit.setText("有效期：" + "永久有效");
			}else{
				if(endTime.length()>10){
					holder.tv_item_member_card_limit.setText("有效期：" + endTime.substring(0, 10));
				}else{
					holder.tv_item_member_card_limit.setText("有效期：" + endTime);

				}
			}
		}else{
			holder.tv_item_member_card_limit.setText("有效期：" + "永久有效");
		}
		// This is the card's own flag, separate from the adapter's flag: 0 draws the unselected
		// mark and any other value the selected one.
		if(cList.get(position).flag==0){
			holder.iv_item_member_card.setImageResource(R.drawable.btn_choose_normal);
		}else{
			holder.iv_item_member_card.setImageResource(R.drawable.btn_choose_selected);
		}
		String type = cList.get(position).type;
		if(!TextUtils.isEmpty(type)){
			if (type.equals("0")) {
				holder.tv_boss_membercard_judge.setText("储值卡");
				holder.tv_item_member_card_title.setText("余额");
				holder.tv_item_member_card_price.setText("￥"+cList.get(position).balance);
				holder.tv_item_member_card_di.setText("充值"+cList.get(position).amount+"元抵"+cList.get(position).fee+"元用");
				if(flag==0){
					holder.tv_item_member_card_zhekou.setVisibility(View.GONE);
				}else{
					holder.tv_item_member_card_zhekou.setVisibility(View.VISIBLE);
					// discount is divided by 10 and rounded to 2 places, so a discount of "85"
					// appears as 8.5 in the bracket text.
					holder.tv_item_member_card_zhekou.setText("("+Arith.round(Arith.stringToDouble(cList.get(position).discount)/10, 2)+"折)");
				}
			} else if (type.equals("1")) {
				holder.tv_boss_membercard_judge.setText("计次卡");
				holder.tv_item_member_card_title.setText("剩余次数");
				// A counted card shows its remaining uses and its recharge-for-uses offer, and it
				// never shows a discount.
				holder.tv_item_member_card_price.setText(cList.get(position).remainingNumber+"次");
				holder.tv_item_member_card_di.setText("充值"+cList.get(position).amount+"元抵"+cList.get(position).availableTimes+"次用");
				holder.tv_item_member_card_zhekou.setVisibility(View.GONE);
			}
		}
		holder.rl_item_member_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set while binding gives the position of the card this row currently
				// shows.
				int i = (int) v.getTag();
				mCallBack.selectCallBack(i);
			}
		});
		holder.iv_boss_membercard_cz_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = (int) v.getTag();
				// The type is read from the list at click time, so it reflects the current data at
				// that position.
				String t = cList.get(i).type;
				mCallBack.addCardCallBack(t, i);
			}
		});
		return convertView;
	}

	static class Holder {
		RelativeLayout rl_item_member_card;
		ImageView iv_item_member_card;
		TextView tv_item_member_card,tv_item_member_card_num,tv_item_member_card_limit,
		tv_item_member_card_di,tv_item_member_card_price,tv_item_member_card_zhekou;
		TextView tv_boss_membercard_judge,tv_item_member_card_title;
		RelativeLayout rl_member_card,rl_all_member_card;
		ImageView iv_boss_membercard_cz_add;
	}
}
