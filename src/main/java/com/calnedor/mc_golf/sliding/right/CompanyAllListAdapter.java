/*
 * Adapter that draws each company in the activity's sourceList as a row with a logo, a name and an
 * add button. It holds the same list instance, so rows change only after the activity calls
 * notifyDataSetChanged. The add button calls back into CompanyAddActivity.addCompanyAction with
 * the item's id.
 */
package com.calnedor.mc_golf.sliding.right;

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
import com.calnedor.mc_golf.bean.CompanyTeamAllListBean.CompanyAllItemBean;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class CompanyAllListAdapter extends BaseAdapter {
	private List<CompanyAllItemBean> datas;
	private Context context;
	private CompanyAddActivity preself;
	
	public CompanyAllListAdapter(Context context,
			List<CompanyAllItemBean> datas,CompanyAddActivity prepreself) {
		this.context = context;
		this.datas = datas;
		preself = prepreself;
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so the count follows the activity's clears and appends.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id points at a different company once the list is
		// cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated once and recycled; the Holder kept in the tag saves repeated
		// findViewById lookups.
		if (convertView == null) {
			holder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_rightsliding_team_and_friend,
					null);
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
		CompanyAllItemBean map = (CompanyAllItemBean) getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(map.getLogo());
		// When the loader returns no bitmap, the icon is reset to the default face. The 803 message later
		// re-runs getView.
		if (bmp != null) {
			holder.mIcon.setImageBitmap(bmp);
		} else {
			holder.mIcon.setImageResource(R.drawable.face);
		}

		holder.mTitle.setText(map.getName());
		// Visibility, tag and listener are set on every bind because a recycled row may still
		// carry another position's values.
		holder.mAddBtn.setVisibility(View.VISIBLE);
		holder.mAddBtn.setTag(Integer.valueOf(position));
		holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks the item up at click time by the tag, which holds the position the row was
				// last bound to.
				CompanyAllItemBean tempbean = (CompanyAllItemBean)getItem((Integer) arg0.getTag());
				preself.addCompanyAction(tempbean.getId());
			}
		});
		return convertView;
	}

	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
	}
}
