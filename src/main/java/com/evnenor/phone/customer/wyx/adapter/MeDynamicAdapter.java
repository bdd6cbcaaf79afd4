/*
 * Binds DynamicBean records to dt_item_medynamic rows, each showing one image and a delete icon,
 * and sends delete taps to MeDynamicAdapterCallBack with the row's position. getView reuses rows
 * through a MeDynamicHolder tag, and updateData replaces the list and redraws. getItem and
 * getItemId carry no data, so callers work from positions in their own list.
 */
package com.evnenor.phone.customer.wyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewaie.R;
import com.evnenor.phone.customer.wyx.bean.DynamicBean;
import com.evnenor.phone.customer.wyx.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MeDynamicAdapter extends BaseAdapter {

	public interface MeDynamicAdapterCallBack{
		
		public void deleteClick(int position);
		
		
	}
	private List<DynamicBean> mList;
	private Context mContext;
	/**
	 * Here an empty URI shows the loading placeholder rather than a failure image. A failed load
	 * still shows the small failure image.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	
			.showImageForEmptyUri(R.drawable.img_moren_picture_small)
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private MeDynamicAdapterCallBack mCallBack;
	
	/**
	 * The list is held by reference, not copied, so a null list makes getCount throw until
	 * updateData supplies one.
	 */
	public MeDynamicAdapter(Context context,List<DynamicBean> MeDynamicList,MeDynamicAdapterCallBack callBack){
		
		mContext = context;
		mCallBack = callBack;
		mList = MeDynamicList;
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		
		MeDynamicHolder holder = null;
		// Child views are looked up only when a row is first inflated. Reused rows get them back
		// from the tag.
		if(contentView==null){
			contentView = View.inflate(mContext, R.layout.dt_item_medynamic, null);
			holder = new MeDynamicHolder();
			holder.sciv_me_dynamic = (SquareCenterImageView) contentView.findViewById(R.id.sciv_me_dynamic);
			holder.iv_me_delete = (ImageView) contentView.findViewById(R.id.iv_me_delete);
			  
			contentView.setTag(holder);
		}else{
			holder = (MeDynamicHolder) contentView.getTag();
		}
		//图片
		if(!TextUtils.isEmpty(mList.get(position).userPhoto)){
			ImageLoader.getInstance().displayImage(mList.get(position).userPhoto, holder.sciv_me_dynamic, mOptions);
		}else{
			// With no URL, the same placeholder is set directly and the loader is skipped.
			holder.sciv_me_dynamic.setImageResource(R.drawable.img_moren_picture_small);
		}
		//删除
		
		
		if(mList.get(position).flag){
			// A record's flag alone decides whether its delete icon shows. Both branches set
			// visibility, so a recycled row never keeps the previous row's state.
			holder.iv_me_delete.setVisibility(View.VISIBLE);
		}else{
			holder.iv_me_delete.setVisibility(View.GONE);
		}
		
		// The listener is attached on every bind, even while the icon is hidden. A GONE view
		// receives no taps, so deleteClick fires only for rows whose flag is true.
		holder.iv_me_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.deleteClick(position);
			}
		});
		return contentView;
	}

	/**
	 * Holds the image and delete views found at inflate time, so later binds skip findViewById.
	 */
	public class MeDynamicHolder{
		
		SquareCenterImageView sciv_me_dynamic;
		ImageView iv_me_delete;
	}
}
