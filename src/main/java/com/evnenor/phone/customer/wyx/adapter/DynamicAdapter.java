/*
 * Binds a list of DynamicBean records to dt_item_dynamic rows. getView reuses rows through a
 * DynamicHolder kept in the row's tag. It sets every field again on each bind, so a recycled row
 * never keeps another record's image, status colour, time or message. The list is held by
 * reference and replaced by updateData, which also triggers a redraw. getItem and getItemId carry
 * no data, so callers work from positions in their own list.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.utils.TimeUtil;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	
	public interface DynamicAdapterCallBack{

		public void acceptClick(int position);

	}

	private Context mContext;

	/**
	 * Shared by both image loads: placeholders while loading and for an empty URI or failure,
	 * memory and disk caching, and RGB_565 decoding at two bytes per pixel instead of four.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private List<DynamicBean> mList = new ArrayList<DynamicBean>();
	private DynamicAdapterCallBack mCallBack;
	
	/**
	 * Replaces the empty initial list with the caller's list without copying it, so later changes
	 * to that list appear after notifyDataSetChanged.
	 */
	public DynamicAdapter(Context context,List<DynamicBean> mDatas,DynamicAdapterCallBack callBack){
		mContext = context;
		mList = mDatas; 
		mCallBack = callBack;
	}
	

	/**
	 * A null argument is ignored and the current list is kept.
	 */
	public void updateData(List<DynamicBean> mlist){
		if(mlist != null){
			mList = mlist;
			notifyDataSetChanged();
		}
	}
	
	
	
	@Override
	public int getCount() {
		
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		DynamicHolder dynamicHolder = null;
		// Child views are looked up only once, when a row is first inflated. Reused rows get them
		// back from the tag.
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.dt_item_dynamic, null);
			dynamicHolder = new DynamicHolder();
			dynamicHolder.iv_dynamic_photo = (RoundedImageView) convertView.findViewById(R.id.iv_dynamic_photo);
			dynamicHolder.tv_dynamic_name  = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
			dynamicHolder.tv_dynamic_time  = (TextView) convertView.findViewById(R.id.tv_dynamic_time);
			dynamicHolder.tv_dynamic_isdesi = (TextView) convertView.findViewById(R.id.tv_dynamic_isdesi);
			dynamicHolder.tv_dynamic_chat = (TextView) convertView.findViewById(R.id.tv_dynamic_chat);
			dynamicHolder.sciv_dynamic  = (SquareCenterImageView) convertView.findViewById(R.id.sciv_dynamic);
			dynamicHolder.ll_dynamic_chat = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_chat);
			    
			convertView.setTag(dynamicHolder);	
		}else{
			dynamicHolder = (DynamicHolder) convertView.getTag();
		}
		
		
		//头像
		if(!TextUtils.isEmpty(mList.get(position).photo)){
			ImageLoader.getInstance().displayImage(mList.get(position).photo, dynamicHolder.iv_dynamic_photo, mOptions);
		}else{
			// An empty photo URL sets a local icon directly and skips the loader.
			dynamicHolder.iv_dynamic_photo.setImageResource(R.drawable.icon_pic);
		}
		//名称
		dynamicHolder.tv_dynamic_name.setText(mList.get(position).name);
	
		// Only status 1 shows the elapsed time. Any status other than 1 or 2 counts as closed and
		// turns the label grey; 1 and 2 set the label's own colour back on a reused row.
		if(mList.get(position).status == 1){
			dynamicHolder.tv_dynamic_isdesi.setText("设计中");
			dynamicHolder.tv_dynamic_isdesi.setTextColor(Color.parseColor("#E64A19"));
			dynamicHolder.tv_dynamic_time.setVisibility(View.VISIBLE);
		}else if(mList.get(position).status == 2){
			dynamicHolder.tv_dynamic_isdesi.setText("已完成");
			dynamicHolder.tv_dynamic_isdesi.setTextColor(Color.parseColor("#E64A19"));
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);	
		}else{
			dynamicHolder.tv_dynamic_isdesi.setText("系统已关闭");
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);
			dynamicHolder.tv_dynamic_isdesi.setTextColor(Color.parseColor("#696969"));
		}
		
		// A new formatter is made on every bind. The stored addTime and TimeUtil.getCurrentTime
		// are both read with this pattern.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = mList.get(position).addTime;
		String end = TimeUtil.getCurrentTime();
		long timeStart = 0;
		long timeEnd = 0;
		try {
			// A null addTime is turned into "", and parsing "" throws ParseException. The catch
			// then leaves both timeStart and timeEnd at 0, because the second parse is skipped as
			// well.
			timeStart = sdf.parse(TextUtils.isEmpty(start) ? "" : start).getTime();
			timeEnd = sdf.parse(end).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int offMin = TimeUtil.getOffectMinutes(timeEnd, timeStart);
		// Under 60 minutes shows "刚刚".
		if(offMin < 60 ){
			dynamicHolder.tv_dynamic_time.setText("刚刚");
		}else if(offMin >= 60){
			int offHour = TimeUtil.getOffectHour(timeEnd, timeStart);
			// From 1 to 24 hours the label shows that number of hours, and from 25 to 47 it shows
			// one day. Everything else, including 0 or 48 and over, shows two days. For example,
			// 30 hours gives "1天".
			if(offHour > 0 && offHour <= 24){
				dynamicHolder.tv_dynamic_time.setText(offHour+"小时");
			}else if(offHour > 24 && offHour < 48){
				dynamicHolder.tv_dynamic_time.setText("1天");
			}else{
				dynamicHolder.tv_dynamic_time.setText("2天");
			}
		}
		//图片
		if(!TextUtils.isEmpty(mList.get(position).userPhoto)){
			// The record's userPhoto fills the square image, with the same options and fallback
			// icon as the avatar.
			ImageLoader.getInstance().displayImage(mList.get(position).userPhoto, dynamicHolder.sciv_dynamic, mOptions);
		}else{
			dynamicHolder.sciv_dynamic.setImageResource(R.drawable.icon_pic);
		}
		
		//内容
		if(TextUtils.isEmpty(mList.get(position).message)){
			// An empty message hides the whole chat container, not just its text, so rows without
			// a message leave no space for it.
			dynamicHolder.ll_dynamic_chat.setVisibility(View.GONE);
		}else{
			dynamicHolder.ll_dynamic_chat.setVisibility(View.VISIBLE);
			dynamicHolder.tv_dynamic_chat.setText(mList.get(position).message);
		}
		
	
		return convertView;
	}
	
	/**
	 * Holds the child views found at inflate time, so later binds skip findViewById.
	 */
	public class DynamicHolder{
		RoundedImageView iv_dynamic_photo;
		TextView tv_dynamic_name;
		TextView tv_dynamic_time;
		TextView tv_dynamic_isdesi;
		SquareCenterImageView sciv_dynamic;
		TextView tv_dynamic_chat;
		LinearLayout ll_dynamic_chat;
	}

}
