/*
 * Lays out a park's photos three to a list row and opens a tapped photo full screen. getCount
 * turns the photo count into rows, and getView fills row position from photos position*3 to
 * position*3+2, loading each bitmap through the ImageLoader singleton and hiding cells past the
 * end. A loaded bitmap is stored as its cell's tag, so the click listener reads it and passes it
 * to initPopWindow, which shows it in a full-screen PopupWindow anchored on the detail activity's
 * nav layout.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkPhotoListBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class AskParkPhotoAdapter extends BaseAdapter {
	private List<AskParkPhotoListBean.AskParkPhotoItemBean> datas;
	private Context context;
	/**
	 * Same object as context, kept with its activity type for findViewById in initPopWindow.
	 */
	private AskParkDetailActivity activity;

	public AskParkPhotoAdapter(List<AskParkPhotoListBean.AskParkPhotoItemBean> datas, AskParkDetailActivity context) {
		this.datas = datas;
		this.context = context;
		activity = context;
	}

	/**
	 * Rows round up: 7 photos give (7-1)/3+1 = 3 rows and 6 give 2; for an empty list -1/3
	 * truncates to 0, so one row is reported and getView leaves all its cells hidden.
	 */
	@Override
	public int getCount() {
		// 每行显示三张图片
		return (datas.size() - 1)/3 + 1;
	}

	/**
	 * Returns the first photo of the row, not the photo at index position.
	 */
	@Override
	public Object getItem(int position) {
		return datas.get(position * 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		Holder holder;
		// New rows cache their cells in a Holder kept as the tag; recycled rows reuse it.
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park_photo, null);
			holder = new Holder();
			holder.item1RL = (RelativeLayout) mView.findViewById(R.id.listItemAskParkPhotoRL1);
			holder.item2RL = (RelativeLayout) mView.findViewById(R.id.listItemAskParkPhotoRL2);
			holder.item3RL = (RelativeLayout) mView.findViewById(R.id.listItemAskParkPhotoRL3);
			holder.avatar1CIV = (ImageView) mView.findViewById(R.id.listItemAskParkPhotoAvatar1CIV);
			holder.avatar2CIV = (ImageView) mView.findViewById(R.id.listItemAskParkPhotoAvatar2CIV);
			holder.avatar3CIV = (ImageView) mView.findViewById(R.id.listItemAskParkPhotoAvatar3CIV);
			mView.setTag(holder);
		} else {
			holder = (Holder) mView.getTag();
		}
		
		AskParkPhotoListBean.AskParkPhotoItemBean itemBean;
		// All cells start hidden so a recycled row from a fuller position shows no leftover
		// photos; each is made visible only when its index is inside the list.
		holder.item1RL.setVisibility(View.INVISIBLE);
		holder.item2RL.setVisibility(View.INVISIBLE);
		holder.item3RL.setVisibility(View.INVISIBLE);
		if (datas.size() > 0) {
			int i = position * 3;
			itemBean = datas.get(i);
			if(i < datas.size()){
				holder.item1RL.setVisibility(View.VISIBLE);
				// Loaded synchronously in this call; when it returns null the cell stays visible
				// but its image and click listener are left unchanged.
				Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(itemBean.getDefaultpic());
				if(bitmap != null){
					holder.avatar1CIV.setImageBitmap(bitmap);
					// The bitmap rides on the cell's tag so the listener reads whichever bitmap
					// the cell shows when tapped.
					holder.item1RL.setTag(bitmap);
					holder.item1RL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
			            	Bitmap bitmap = (Bitmap) v.getTag();
			            	initPopWindow(new BitmapDrawable(bitmap));
						}
					});
				}
			}
			
			// The second and third cells repeat the first with indexes position*3+1 and
			// position*3+2; with 7 photos, row 2 fills only its first cell.
			i += 1;
			if(i < datas.size()){
				holder.item2RL.setVisibility(View.VISIBLE);
				itemBean = datas.get(i);
				Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(itemBean.getDefaultpic());
				if(bitmap != null){
					holder.avatar2CIV.setImageBitmap(bitmap);
					holder.item2RL.setTag(bitmap);
					holder.item2RL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
			            	Bitmap bitmap = (Bitmap) v.getTag();
			            	initPopWindow(new BitmapDrawable(bitmap));
						}
					});
				}
			}
			
			i += 1;
			if(i < datas.size()){
				holder.item3RL.setVisibility(View.VISIBLE);
				itemBean = datas.get(i);
				Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(itemBean.getDefaultpic());
				if(bitmap != null){
					holder.avatar3CIV.setImageBitmap(bitmap);
					holder.item3RL.setTag(bitmap);
					holder.item3RL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
			            	Bitmap bitmap = (Bitmap) v.getTag();
			            	initPopWindow(new BitmapDrawable(bitmap));
						}
					});
				}
			}
		}
		return mView;
	}
	
	 /**
	  * Shows the drawable in a full-screen popup; a tap anywhere on it closes it.
	  */
	 private void initPopWindow(Drawable bm) {
        View popview=LayoutInflater.from(context).inflate(R.layout.big_image, null);

        final PopupWindow popupWindow=new PopupWindow(popview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView imageView=(ImageView) popview.findViewById(R.id.content);
        imageView.setImageDrawable(bm);

        popview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        // A background drawable is set, which PopupWindow needs on older Android versions to close
        // on back press or an outside touch; transparent keeps the look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation((View) activity.findViewById(R.id.askParkDetailNavLayout), Gravity.CENTER, 0, 0);
    }

	private class Holder {
		/**
		 * One layout and one image view per cell, three cells per row.
		 */
		private RelativeLayout item1RL, item2RL, item3RL;
		private ImageView avatar1CIV, avatar2CIV, avatar3CIV;
	}
}
