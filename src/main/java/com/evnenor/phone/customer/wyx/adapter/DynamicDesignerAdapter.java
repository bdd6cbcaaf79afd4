/*
 * Binds DynamicDesigners records to dt_item_dynamicdetails rows. Taps on a row's book, map and
 * accept icons, its store name and its up to three photos go to a DynamicDesignerAdapterCallBack
 * with the row's position. getView reuses rows through a DyDesignerHolder tag and attaches new
 * listeners on every bind, so a recycled row reports the position it now shows. Each bind also
 * recomputes the shared isAccept flag by scanning the whole list. An accept tap passes that flag
 * with the position, so the callback learns whether any row has designerRefusal 1.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.RoundedImageView;
import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.wyx.bean.DynamicDesigners;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DynamicDesignerAdapter extends BaseAdapter {

	public interface DynamicDesignerAdapterCallBack{
		
		public void talkClick(int position);
		
		public void bookClick(int position);
		
		public void goClick(int position);
		
		public void acceptClick(int position,boolean isAccept);
		
		public void branchClick(int position);
		
		public void image1Click(int position);

		public void image2Click(int position);

		public void image3Click(int position);

	}
	
	private Context mContext;

	/**
	 * Used only for the three modeling photos. A failed load shows the large failure image, while
	 * an empty URI shows the small one.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private List<DynamicDesigners> mList = new ArrayList<DynamicDesigners>();
	private DynamicDesignerAdapterCallBack mCallBack;
	/**
	 * True when any designer in the list has been accepted; worked out again on every bind.
	 */
	private boolean isAccept = false;
	/**
	 * Replaces the empty initial list with the caller's list by reference, without copying it.
	 */
	public DynamicDesignerAdapter(Context context,List<DynamicDesigners> mDatas,DynamicDesignerAdapterCallBack callBack){
		mContext = context;
		mList = mDatas; 
		mCallBack = callBack;
	}
	
	
	
	/**
	 * A null argument is ignored and the current list is kept.
	 */
	public void updateData(List<DynamicDesigners> mlist){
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		
		DyDesignerHolder holder = null;
		if(contentView==null){
			contentView = View.inflate(mContext, R.layout.dt_item_dynamicdetails, null);
			holder = new DyDesignerHolder();
			holder.iv_dynamicdetails_photo = (RoundedImageView) contentView.findViewById(R.id.iv_dynamicdetails_photo);
			holder.tv_dynamicdetails_name = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_name);
			holder.tv_dynamicdetails_store = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_store);
			holder.tv_dynamicsetails_isdesi = (TextView) contentView.findViewById(R.id.tv_dynamicsetails_isdesi);
			holder.tv_dynamicdetails_time = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_time);
			holder.sciv_dynamicdetails1 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails1);
			holder.sciv_dynamicdetails2 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails2);
			holder.sciv_dynamicdetails3 = (SquareCenterImageView) contentView.findViewById(R.id.sciv_dynamicdetails3);
			holder.tv_dynamicdetails_chat = (TextView) contentView.findViewById(R.id.tv_dynamicdetails_chat);
			holder.iv_dynamicdetails_talk = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_talk);
			holder.iv_dynamicdetails_book = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_book);
			holder.iv_dynamicdetails_map  = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_map);
			holder.iv_dynamicdetails_accept = (ImageView) contentView.findViewById(R.id.iv_dynamicdetails_accept);
			holder.ll_dynamicdetails_chat = (LinearLayout) contentView.findViewById(R.id.ll_dynamicdetails_chat);
			contentView.setTag(holder);
		}else{
			holder = (DyDesignerHolder) contentView.getTag();
		}
		
		//头像 
		if(!TextUtils.isEmpty(mList.get(position).designerPhoto)){
			// Loaded without mOptions, so the ImageLoader's configured default display options
			// apply to the avatar.
			ImageLoader.getInstance().displayImage(mList.get(position).designerPhoto, holder.iv_dynamicdetails_photo);
		}else{
			holder.iv_dynamicdetails_photo.setImageResource(R.drawable.icon_pic);
		}
		//名称
		if(mList.get(position).designerName.length()>7){
			holder.tv_dynamicdetails_name.setTextSize(12);
		}else{
			holder.tv_dynamicdetails_name.setTextSize(14);
		}
		holder.tv_dynamicdetails_name.setText(mList.get(position).designerName);
		//门店
		holder.tv_dynamicdetails_store.setText(mList.get(position).branchName);
		//ModelingPhoto1
		if(!TextUtils.isEmpty(mList.get(position).designerModelingPhoto1)){
			// Each photo slot is shown and loaded only when its URL is non-empty, and is otherwise
			// set to GONE. A GONE slot gets no taps, so its image click callback cannot fire for
			// that row.
			holder.sciv_dynamicdetails1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto1, holder.sciv_dynamicdetails1, mOptions);
		}else{
			holder.sciv_dynamicdetails1.setVisibility(View.GONE);
		}
		//ModelingPhoto2  
		if(!TextUtils.isEmpty(mList.get(position).designerModelingPhoto2)){
			holder.sciv_dynamicdetails2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto2, holder.sciv_dynamicdetails2, mOptions);
		}else{
			holder.sciv_dynamicdetails2.setVisibility(View.GONE);
		}
		//ModelingPhoto3
		if(!TextUtils.isEmpty(mList.get(position).designerModelingPhoto3)){
			holder.sciv_dynamicdetails3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).designerModelingPhoto3, holder.sciv_dynamicdetails3, mOptions);
		}else{
			holder.sciv_dynamicdetails3.setVisibility(View.GONE);
		}
		//设计消息
		if(TextUtils.isEmpty(mList.get(position).designerMassage)){			
			// GONE removes the message block from the layout when there is no text, and the next
			// branch makes it visible again on a reused row.
			holder.ll_dynamicdetails_chat.setVisibility(View.GONE);
		}else{			
			holder.ll_dynamicdetails_chat.setVisibility(View.VISIBLE);
			holder.tv_dynamicdetails_chat.setText(mList.get(position).designerMassage);
		}
		
		// Reset before the scan, so a list with no designerRefusal of 1 ends false. The scan
		// covers every row, not just this one, so each bind takes time in proportion to the list
		// size. For example, refusal values 0, 1, 0 leave it true while binding any of the three
		// rows.
		isAccept = false;
		for(int i = 0 ; i < mList.size() ; i++){
			if(mList.get(i).designerRefusal == 1){
				isAccept = true;
			}
		}
		
		// The icon reflects only this row's own designerRefusal, whereas isAccept reflects the
		// whole list.
		if(mList.get(position).designerRefusal == 1){
			holder.iv_dynamicdetails_accept.setImageResource(R.drawable.btn_chaina_select);
			
		}else{
			holder.iv_dynamicdetails_accept.setImageResource(R.drawable.btn_chaina);
		}
		
		//立即预约
		holder.iv_dynamicdetails_book.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The status is read at tap time from the current list, so a list replaced after
				// binding is still seen. Only "1" calls bookClick. Any other non-empty value shows
				// a toast, and an empty or null value does nothing.
				String operationStatus = mList.get(position).operationStatus;
				if(!TextUtils.isEmpty(operationStatus)){
					
					if("1".equals(operationStatus)){
						mCallBack.bookClick(position);
					}else{
						ToastUtils.showShort(mContext, "该造型师不允许预约");
					}
				}
			}
		});
		//去导航
		holder.iv_dynamicdetails_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map icon and the store name forward only the position, so the callback looks
				// up the row's data itself.
				mCallBack.goClick(position);
			}
		});
		//采纳
		holder.iv_dynamicdetails_accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isAccept is read when the icon is tapped, not when the row is bound, so every
				// row passes the value left by the most recent bind.
				mCallBack.acceptClick(position,isAccept);
			}
		});
		//查看门店详情
		holder.tv_dynamicdetails_store.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.branchClick(position);
			}
		});
		//查看大图
		holder.sciv_dynamicdetails1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each photo reports its own slot through a separate callback method, along with
				// the row position.
				mCallBack.image1Click(position);
			}
		});
		holder.sciv_dynamicdetails2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.image2Click(position);
			}
		});
		holder.sciv_dynamicdetails3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.image3Click(position);
			}
		});
		
		return contentView;
	}

	/**
	 * Holds the child views found at inflate time, so later binds skip findViewById.
	 */
	public class DyDesignerHolder{
		RoundedImageView iv_dynamicdetails_photo;
		TextView tv_dynamicdetails_name;
		TextView tv_dynamicdetails_store;
		TextView tv_dynamicsetails_isdesi;
		TextView tv_dynamicdetails_time;
		SquareCenterImageView sciv_dynamicdetails1;
		SquareCenterImageView sciv_dynamicdetails2;
		SquareCenterImageView sciv_dynamicdetails3;
		TextView tv_dynamicdetails_chat;
		ImageView iv_dynamicdetails_talk;
		ImageView iv_dynamicdetails_book;
		ImageView iv_dynamicdetails_map;
		ImageView iv_dynamicdetails_accept;
		LinearLayout ll_dynamicdetails_chat;
	}

}
