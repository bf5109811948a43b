/*
 * Binds the activity's company list to rows that show a logo, a name and a follow button. The
 * activity is passed in so a button tap can call its addCompanyAction. The constructor keeps the
 * activity's own list reference, so the activity changes that list and calls notifyDataSetChanged
 * to redraw.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompanyTeamAllListBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class CompanyAllListAdapter extends BaseAdapter {

	private List<CompanyTeamAllListBean.CompanyAllItemBean> datas;
	private Context context;
	private CompanyAddActivity preself;

	public CompanyAllListAdapter(Context context, List<CompanyTeamAllListBean.CompanyAllItemBean> datas,
								 CompanyAddActivity self) {
		this.context = context;
		this.datas = datas;
		preself = self;
	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Each row is inflated once and its views are cached in a Holder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_rightsliding_team_and_friend, null);

			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingTitle);
			holder.mAddBtn = (ImageButton) convertView
					.findViewById(R.id.listItemRightSlidingAddBtn);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CompanyTeamAllListBean.CompanyAllItemBean item = (CompanyTeamAllListBean.CompanyAllItemBean) this.getItem(position);

		// Logos come only from ImageLoader; a null bitmap leaves the icon unchanged until the
		// image thread's 0x323 message triggers another redraw.
		Bitmap temp_bitmap = ImageLoader.getInstance().loadBitmapByUrl(item.getLogo());
		if (temp_bitmap != null) {
			holder.mIcon.setImageBitmap(temp_bitmap);
		}

		holder.mTitle.setText(item.getName());

		holder.mAddBtn.setVisibility(View.VISIBLE);
		// The position is stored on the button and read back on click, so a recycled row acts on
		// the item it currently shows.
		holder.mAddBtn.setTag(position);
		holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//添加关注
				CompanyTeamAllListBean.CompanyAllItemBean item = (CompanyTeamAllListBean.CompanyAllItemBean) CompanyAllListAdapter.this.getItem((Integer) v.getTag());
				preself.addCompanyAction(item.getId());
			}
		});

		return convertView;
	}

	private class Holder {
		ImageView mIcon;
		TextView mTitle;
		ImageButton mAddBtn;
	}
}
