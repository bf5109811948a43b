/*
 * Lays out a park's photos three to a row and shows a tapped photo full screen. getCount rounds
 * the photo count up to whole rows. Each getView fills the cells for indices position*3 to
 * position*3+2 and hides the rest. A cell shows a placeholder until ImageLoader returns a bitmap.
 * Only a cell that has a bitmap gets a click listener, which opens a full-screen PopupWindow
 * holding that bitmap; tapping the window closes it.
 */
package com.calnedor.mc_golf.ask;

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
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

/**
 * 球场相片适配器
 *
 */
public class AskParkPhotoAdapter extends BaseAdapter {

	private List<AskParkPhotoListBean.AskParkPhotoItemBean> datas;
	private Context context;
	/**
	 * The same object as context, kept with the activity type so findViewById can find the popup's
	 * anchor view.
	 */
	private AskParkDetailActivity preself;

	public AskParkPhotoAdapter(List<AskParkPhotoListBean.AskParkPhotoItemBean> datas, AskParkDetailActivity context) {
		this.datas = datas;
		this.context = context;
		preself = context;
	}

	@Override
	public int getCount() {
		// Rounds up to rows of three: 7 photos give (6)/3+1 = 3 rows, and 3 photos give 1 row. An
		// empty list still gives 1 row, because -1/3 truncates to 0.
		return (datas.size() - 1) / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first photo of the row: row 2 gives index 6.
		return datas.get(position*3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park_photo, null);
			holder = new Holder();
			
			holder.item1RL = (RelativeLayout) convertView.findViewById(R.id.listItemAskParkPhotoRL1);
			holder.item2RL = (RelativeLayout) convertView.findViewById(R.id.listItemAskParkPhotoRL2);
			holder.item3RL = (RelativeLayout) convertView.findViewById(R.id.listItemAskParkPhotoRL3);
			
			holder.avatar1CIV = (ImageView) convertView
					.findViewById(R.id.listItemAskParkPhotoAvatar1CIV);
			holder.avatar2CIV = (ImageView) convertView
					.findViewById(R.id.listItemAskParkPhotoAvatar2CIV);
			holder.avatar3CIV = (ImageView) convertView
					.findViewById(R.id.listItemAskParkPhotoAvatar3CIV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// All three cells start hidden, because a recycled row may still show cells from another
		// row. With 7 photos, row 2 then shows only its first cell (index 6).
		holder.item1RL.setVisibility(View.INVISIBLE);
		holder.item2RL.setVisibility(View.INVISIBLE);
		holder.item3RL.setVisibility(View.INVISIBLE);
		
		// This guard covers the one row reported for an empty list, leaving all three of its cells
		// hidden.
		if (datas.size()>0) {
			AskParkPhotoListBean.AskParkPhotoItemBean  bean = datas.get(position*3);
			
			if ((position*3) < datas.size()) {
				holder.item1RL.setVisibility(View.VISIBLE);
				ImageLoader loader = ImageLoader.getInstance();
				// The placeholder is set and the old tag and listener are cleared, so a recycled
				// cell neither keeps another photo nor opens it. If no bitmap comes back, the cell
				// stays a placeholder and cannot be clicked.
				holder.avatar1CIV.setImageResource(R.drawable.banner_tops);
				holder.item1RL.setTag(null);
				holder.item1RL.setOnClickListener(null);
				Bitmap bmp = loader.loadBitmapByUrl(bean.getDefaultpic());
				if (bmp != null) {
					holder.avatar1CIV.setImageBitmap(bmp);
					// The bitmap is kept in the view's tag, so the listener reads it from the
					// clicked view itself.
					holder.item1RL.setTag(bmp);
					holder.item1RL.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bitmap bmp = (Bitmap) v.getTag();
							initPopWindow(new BitmapDrawable(bmp));
						}
					});
				}
			}

						
			// The second cell holds index position*3+1: row 1 shows index 4 here.
			if ((position*3+1) < datas.size()) {
				holder.item2RL.setVisibility(View.VISIBLE);
				AskParkPhotoListBean.AskParkPhotoItemBean bean1 = datas.get(position*3+1);
				holder.avatar2CIV.setImageResource(R.drawable.banner_tops);
				holder.item2RL.setTag(null);
				holder.item2RL.setOnClickListener(null);
				ImageLoader loader = ImageLoader.getInstance();
				Bitmap bmp = loader.loadBitmapByUrl(bean1.getDefaultpic());
				if (bmp != null) {
					holder.avatar2CIV.setImageBitmap(bmp);
					holder.item2RL.setTag(bmp);
					holder.item2RL.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bitmap bmp = (Bitmap) v.getTag();
							initPopWindow(new BitmapDrawable(bmp));
						}
					});
				}
			}

						
			// The third cell holds index position*3+2, so only full rows fill it.
			if ((position*3+2) < datas.size()) {
				holder.item3RL.setVisibility(View.VISIBLE);
				AskParkPhotoListBean.AskParkPhotoItemBean bean1 = datas.get(position*3+2);
				holder.avatar3CIV.setImageResource(R.drawable.banner_tops);
				holder.item3RL.setTag(null);
				holder.item3RL.setOnClickListener(null);
				ImageLoader loader = ImageLoader.getInstance();
				Bitmap bmp = loader.loadBitmapByUrl(bean1.getDefaultpic());
				if (bmp != null) {
					holder.avatar3CIV.setImageBitmap(bmp);
					holder.item3RL.setTag(bmp);
					holder.item3RL.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bitmap bmp = (Bitmap) v.getTag();
							initPopWindow(new BitmapDrawable(bmp));
						}
					});
				}
			}
					
		}
		return convertView;
	}

	private class Holder {
		private RelativeLayout item1RL;
		private RelativeLayout item2RL;
		private RelativeLayout item3RL;
		private ImageView avatar1CIV;
		private ImageView avatar2CIV;
		private ImageView avatar3CIV;
		
	}

	private void initPopWindow(Drawable defaultPic) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.big_image, null);
		// A new full-screen window is made for each tap; its content view fills the screen.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView iv = (ImageView) contentView.findViewById(R.id.content);
		iv.setImageDrawable(defaultPic);
		// A tap anywhere on the enlarged image closes the window.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// Shown centred, with the detail activity's navigation layout as the anchor.
		popupWindow.showAtLocation(preself.findViewById(R.id.askParkDetailNavLayout),
				Gravity.CENTER, 0, 0);

	}

}
