/*
 * Shows the details of one card purchase, taken from a MingXiBean passed in the launching Intent
 * under the key "bean". onCreate keeps the order initUI, initData, bindEvent: initData writes to
 * the views initUI looks up, and bindEvent wires the back button, which closes the screen.
 * purchaseType 1 selects the count-card layout and any other value the stored-value layout.
 */
package com.telrivio.library.member.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.member.bean.PayListItem;
import com.telrivio.library.view.NetMessageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GouKaDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;
	private TextView tv_title;
	
	
	private LinearLayout ll_gouka_details_all;
	private TextView tv_goka_time;
	private TextView tv_goka_name;
	private TextView tv_goka_thing;
	private TextView tv_goka_youhui;
	private ImageView iv_goka_image;
	private TextView tv_gk_details_use_mendian;
	private LinearLayout ll_goukadetails_youxiao;
	private TextView tv_gk_details_youxiao;
	private TextView tv_gk_details_xiangmu;
	private TextView tv_gk_details_mendian;
	
	private TextView tv_gk_details_pay;
	private TextView tv_gk_details_pay_style;
	private TextView tv_gk_details_pay_time;
	
	private View base_progress;
	private ImageView progress_image;
	private NetMessageView view_base_netmessage;
	
	

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_goukadetails);
	initUI();
	initData();
	bindEvent();
	
}
/**
 * The Intent must carry the bean under "bean", because every field below is read from it.
 */
private void initData() {
	btn_back.setVisibility(View.VISIBLE);	
	MingXiBean bean=(MingXiBean) getIntent().getSerializableExtra("bean");
	
	String time=bean.startTime;
	// Only a startTime longer than 10 characters fills the header. Its first ten characters, the
	// yyyy-MM-dd part, are shown with the weekday from getWeekDay. A shorter or empty time leaves
	// the header as the layout set it.
	if (!TextUtils.isEmpty(time)) {
		if (time.length()>10) {
			String date=time.substring(0,10);
			tv_goka_time.setText(date+"  "+getWeekDay(date));	
		}
	}		
	int purchaseType=bean.purchaseType;
	// The count-card layout shows the validity row, and the stored-value branch hides it.
	if (purchaseType==1) {
		//计次
		tv_title.setText("购卡记录-计次");
		iv_goka_image.setImageResource(R.drawable.icon_jici);
		tv_goka_name.setText(bean.hairdressingItem+"——"+bean.serviceContent);
		tv_goka_thing.setText("卡号："+bean.cardNumber);
		tv_goka_youhui.setText("充值"+bean.amount+"元抵"+bean.fee+"元用");
		ll_goukadetails_youxiao.setVisibility(View.VISIBLE);
	}else {
		//储值
		tv_title.setText("购卡记录-储值");
		iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
		tv_goka_name.setText("卡号："+bean.cardNumber);
		tv_goka_thing.setText("充值"+bean.amount+"元抵"+bean.fee+"元用");
		String discount=bean.discount;
		// An empty discount leaves tv_goka_youhui as the layout set it. Otherwise the value is
		// divided by 10, so "88" shows as 8.8折.
		if (!TextUtils.isEmpty(discount)) {
			tv_goka_youhui.setText("享受折扣："+(Float.valueOf(discount)/10)+"折");	
		}
		ll_goukadetails_youxiao.setVisibility(View.GONE);
	}
	
	tv_gk_details_mendian.setText(bean.branchName);
	tv_gk_details_xiangmu.setText(bean.serviceContent);
	String expirationTime=bean.endTime;
	if (TextUtils.isEmpty(expirationTime)) {
		tv_gk_details_youxiao.setText("永久有效");
	}else {
		tv_gk_details_youxiao.setText(expirationTime);
	}
	

	tv_gk_details_use_mendian.setText(bean.branchName);
	tv_gk_details_pay.setText(bean.amount+"元");
	List<PayListItem> payList=bean.payList;
	// Only the first payment's type picks the label: 2, 3 and 4 each map to their own text, and
	// any other value shows the cash label. A null or empty list leaves the field unset.
	if (payList!=null) {
		if (payList.size()>0) {
			int rechargeType=payList.get(0).getPaymentsType();
			if (rechargeType==2) {
				tv_gk_details_pay_style.setText("支付宝支付");
			}else if (rechargeType==3) {
				tv_gk_details_pay_style.setText("网银支付");
			}else if (rechargeType==4) {
				tv_gk_details_pay_style.setText("微信支付");
			}else {
				tv_gk_details_pay_style.setText("现金支付");
			}	
		}	
	}
	// The full startTime is shown here, unlike the header, which keeps only its date part.
	tv_gk_details_pay_time.setText(bean.startTime);

	
}

@Override
protected void initUI() {
	
	btn_back=(ImageButton) findViewById(R.id.btn_back);
	tv_title=(TextView) findViewById(R.id.tv_title);
	
	tv_goka_time=(TextView) findViewById(R.id.tv_goka_time);
	tv_goka_name=(TextView) findViewById(R.id.tv_goka_name);
	tv_goka_thing=(TextView) findViewById(R.id.tv_goka_thing);
	tv_goka_youhui=(TextView) findViewById(R.id.tv_goka_youhui);
	iv_goka_image=(ImageView) findViewById(R.id.iv_goka_image);
	ll_gouka_details_all=(LinearLayout) findViewById(R.id.ll_gouka_details_all);
	tv_gk_details_mendian=(TextView) findViewById(R.id.tv_gk_details_mendian);
	tv_gk_details_xiangmu=(TextView) findViewById(R.id.tv_gk_details_xiangmu);
	ll_goukadetails_youxiao=(LinearLayout) findViewById(R.id.ll_goukadetails_youxiao);
	tv_gk_details_youxiao=(TextView) findViewById(R.id.tv_gk_details_youxiao);
	tv_gk_details_use_mendian=(TextView)findViewById(R.id.tv_gk_details_use_mendian);
	tv_gk_details_pay=(TextView) findViewById(R.id.tv_gk_details_pay);
	tv_gk_details_pay_style=(TextView) findViewById(R.id.tv_gk_details_pay_style);
	tv_gk_details_pay_time=(TextView) findViewById(R.id.tv_gk_details_pay_time);
	
	base_progress = findViewById(R.id.base_progress);
	progress_image = (ImageView) findViewById(R.id.progress_image);
	view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
	
	
	
}

@Override
protected void bindEvent() {
	
	btn_back.setOnClickListener(this);
	
}
@SuppressLint("SimpleDateFormat")
public String getWeekDay(String DateStr){
    SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatD = new SimpleDateFormat("E");
    
    String weekDay="";
    try{
        Date d = formatYMD.parse(DateStr);
        weekDay=formatD.format(d);
    }catch(Exception e){
        e.printStackTrace();
    }
    return weekDay;
}


@Override
public void onClick(View v) {
	// The back button is the only view registered with this listener.
	if (v.getId() == R.id.btn_back) {
		finish();
	}
		
}

}
