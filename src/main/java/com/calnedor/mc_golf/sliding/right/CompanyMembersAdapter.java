/*
 * Feeds a list of company members, each row showing an avatar and name plus a checkbox that is
 * visible only while the owning CompanyDetailActivity's checkflag is set. Check states live in
 * that activity's selmap, keyed by member id, so they survive row recycling and can be read by the
 * activity.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompanyDetailBean.CompanyDetailBeanMemberItem;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class CompanyMembersAdapter extends BaseAdapter {
	/**
	 * Same object as context, kept with its concrete type to reach checkflag and selmap.
	 */
	private CompanyDetailActivity preself;
	private List<CompanyDetailBeanMemberItem> datas;
	private Context context;

	public CompanyMembersAdapter(List<CompanyDetailBeanMemberItem> datas,
			CompanyDetailActivity context) {
		super();
		this.datas = datas;
		this.context = context;
		this.preself = context;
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
	public View getView(int position, View view, ViewGroup parent) {

		View convertView = view;
		// Rows are recycled, so every field below is set again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
		TextView tv = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.listItemRightSlidingCB);
		CompanyDetailBeanMemberItem memberItem = (CompanyDetailBeanMemberItem) getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(memberItem.getUser_face());
		if (bmp != null) {
			iv.setImageBitmap(bmp);
		} else {
			// Falls back to the default face so a recycled row never shows another member's
			// avatar.
			iv.setImageResource(R.drawable.face);
		}

		tv.setText(memberItem.getName());
		// Visibility is reset first because a recycled row may have been made visible earlier.
		cb.setVisibility(View.GONE);
		if(preself.checkflag){
			cb.setVisibility(View.VISIBLE);
		}
		// The old listener is removed before setChecked, or restoring this row's state would write
		// into the entry of the member the row last showed.
		cb.setOnCheckedChangeListener(null);
		// Boolean.TRUE.equals treats a missing or null entry as unchecked.
		cb.setChecked(Boolean.TRUE.equals(preself.selmap.get(memberItem.getId())));
		// The position is stored on the checkbox so the listener finds the member the row shows at
		// the moment it is tapped.
		cb.setTag(position);
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CompanyDetailBeanMemberItem memberItem = (CompanyDetailBeanMemberItem) getItem((Integer)buttonView.getTag()); 
				//isChecked为true则,checkbox被选择了
				//这里我把被选择的checkbox的id保存到一个map中  
				preself.selmap.put(memberItem.getId(), isChecked);

			}
		});

		return convertView;
	} 
}
