/*
 * Renders live competition posts in a ListView: each row shows an avatar, poster name, formatted
 * time, text and an optional picture. Both images come from the shared ImageLoader singleton
 * through loadBitmapByUrl. A null result sets nothing, and for the picture it keeps the view
 * hidden. A shown picture is clickable and hands its bitmap, kept on the view under share_tag_1,
 * to the owning CompititionLiveActivity's initPopWindow.
 */
package com.calnedor.mc_golf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.compitition.CompititionLiveActivity;
import com.calnedor.mc_golf.bean.CompitionLiveMatchesBean.CompitionLiveMatchesItemBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class CompititionLiveAdapter extends BaseAdapter {

	private List<CompitionLiveMatchesItemBean> datas;
	private Context context;
	/**
	 * The same activity is both the inflation context and the target of picture clicks, which is
	 * why the constructor takes the concrete activity type.
	 */
	private CompititionLiveActivity preself;
	
	public CompititionLiveAdapter(List<CompitionLiveMatchesItemBean> datas,CompititionLiveActivity context){
		this.datas = datas;
		this.context = context;
		preself = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Standard holder reuse: new rows inflate and cache their views in a Holder tag, and
		// recycled rows read that Holder back.
		Holder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_compitition_live, null);
			holder = new Holder();
			holder.circleImg_title = (CircleImageView)convertView.findViewById(R.id.listItemCompititionLiveIconCIV);
			holder.tv_compititionlive_title = (TextView)convertView.findViewById(R.id.listItemCompititionLiveTitleTV);
			holder.tv_compititionlive_time = (TextView)convertView.findViewById(R.id.listItemCompititionLiveTime);
			holder.tv_compititionlive_conments = (TextView)convertView.findViewById(R.id.listItemCompititionLiveConments);
			holder.imag_pic = (ImageView)convertView.findViewById(R.id.listItemCompitionLiveIB);
			
			convertView.setTag(holder);
		}else
			holder = (Holder)convertView.getTag();
		
		CompitionLiveMatchesItemBean item = (CompitionLiveMatchesItemBean)getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		// The image is set only when the loader returns a bitmap for the face URL.
		Bitmap cacheBmp = loader.loadBitmapByUrl(item.getFace());
		if(cacheBmp!=null)
			holder.circleImg_title.setImageBitmap(cacheBmp);
		
		// Hidden first because a recycled row may still show another post's picture; only a
		// non-null bitmap below makes it visible again.
		holder.imag_pic.setVisibility(View.GONE);
		Bitmap bmp = loader.loadBitmapByUrl(item.getDefaultpic());
		if(bmp!=null){
			holder.imag_pic.setVisibility(View.VISIBLE);
			holder.imag_pic.setImageBitmap(bmp);
			// The bitmap rides on the view so the click listener reads it from the clicked view
			// itself.
			holder.imag_pic.setTag(R.id.share_tag_1, bmp);

			holder.imag_pic.setClickable(true);
			holder.imag_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bitmap bm = (Bitmap) v.getTag(R.id.share_tag_1);
					// The bitmap is wrapped in a BitmapDrawable because the popup is given a
					// drawable, not a raw bitmap.
					preself.initPopWindow(new BitmapDrawable(bm));
				}
			});
		}
		
		holder.tv_compititionlive_title.setText(item.getPoster());
		// TimeUtils.getDate2 formats the post's dateline for display.
		holder.tv_compititionlive_time.setText(TimeUtils.getDate2(item.getDateline()));
		holder.tv_compititionlive_conments.setText(item.getContents());
		return convertView;
	}
	
	public class Holder {
		private CircleImageView circleImg_title;
		private ImageView imag_pic;
		private TextView tv_compititionlive_title;
		private TextView tv_compititionlive_time;
		private TextView tv_compititionlive_conments;
	}

}
