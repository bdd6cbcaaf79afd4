/*
 * Lists coupons on the order-confirmation screen and marks each one as usable or not for the
 * current order. getView fills a recycled row with the coupon's amount, minimum spend and expiry
 * text. It then asks JudgeUse whether the coupon applies and enables or disables the row block to
 * match. JudgeUse checks each coupon against the order price and branch given to the constructor.
 */
package com.telrivio.library.mstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mclass.bean.YHQItem;

import java.util.List;

/** 优惠券（确认订单） */
public class ConfirmYhqAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as passed in; getCount and getView read it by position.
     */
    private List<YHQItem> mList;
    private float price;
    private String branchId;

    /**
     * price is the order amount checked against each coupon's minimum spend, and branchId is matched
     * against the coupon's own branchId.
     */
    public ConfirmYhqAdapter(Context context, List<YHQItem> list,float price, String branchId) {
        mContext = context;
        mList = list;
        this.price=price;
        this.branchId=branchId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is provided; rows are bound straight from mList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row's layout is inflated only once and its child views are cached in a Holder on the
        // tag, so later calls just rebind values.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.mstore_item_confirmbill_youhuiquan, null);

            holder = new Holder();
            holder.tv_item_cb_yhq_price = (TextView) convertView
                    .findViewById(R.id.tv_item_cb_yhq_price);//价格
            holder.tv_item_cb_yhq_limit = (TextView) convertView
                    .findViewById(R.id.tv_item_cb_yhq_limit);//截止日期
            holder.tv_item_cb_yhq_canuse = (TextView) convertView
                    .findViewById(R.id.tv_item_cb_yhq_canuse);//购满多少元可以使用
            holder.ll_item_yhq = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_yhq);
            holder.ll_item_yhq_seconnd = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_yhq_seconnd);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 设置值
        holder.tv_item_cb_yhq_price.setText(mList.get(position).banknote);//价格
        holder.tv_item_cb_yhq_canuse.setText("购满"
                + mList.get(position).minimumConsumption + "元可使用");//购满多少元可以使用
        // An expiry longer than 10 characters is cut to its first 10, so a 19-character date-time
        // keeps only its date part. Shorter values are shown whole, and null or empty reads as
        // never expiring.
        String endTime = mList.get(position).endTime;
        if (!TextUtils.isEmpty(endTime)) {
            if(endTime.length()>10){
                String s = endTime.substring(0, 10);
                holder.tv_item_cb_yhq_limit.setText("仅限" + s + "前使用");
            }else{
                holder.tv_item_cb_yhq_limit.setText("仅限" + endTime + "前使用");

            }
        } else {
            holder.tv_item_cb_yhq_limit.setText("永久有效");
        }
        // An unusable coupon's block is disabled and turns grey (yhq_background).
        holder.ll_item_yhq.setEnabled(JudgeUse(holder, position));
        return convertView;
    }

    /**
     * Starts as usable, and each of four independent checks can only switch it off. The order of
     * checks therefore does not matter, and any single failure makes the coupon unusable. For
     * example, a price of 50 with a minimumConsumption of "80" fails the spend check even if
     * status, scope and branch all pass.
     */
    private boolean JudgeUse(Holder holder, int position) {
        boolean isUse=true;
        //状态为1或2时不可用
        String couponStatus = mList.get(position).couponStatus;
        if(!TextUtils.isEmpty(couponStatus)){
            if (couponStatus.equals("1")||couponStatus.equals("2")) {
                isUse=false;
            }
        }
        //是否达到规定的金额
        float minimumConsumption = Float.valueOf(mList.get(position).minimumConsumption);
        if(price<minimumConsumption){
            isUse=false;
        }
        //使用范围为3时不可用
        if(mList.get(position).limitation==3){
            isUse=false;
        }
        //不是本门店则不可用
        String couponBranchId = mList.get(position).branchId;
        // Needs an exact string match between the coupon's branch and the order's branch.
        if(!couponBranchId.equals(branchId)){
            isUse=false;
        }
        return isUse;
    }

    static class Holder {
        TextView tv_item_cb_yhq_price,tv_item_cb_yhq_canuse,tv_item_cb_yhq_limit;
        LinearLayout ll_item_yhq,ll_item_yhq_seconnd;
    }

}
