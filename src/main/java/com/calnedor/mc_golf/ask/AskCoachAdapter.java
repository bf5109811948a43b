/*
 * Binds a list of coach beans into a list that shows two coaches side by side per row. getCount
 * turns the bean count into a row count, and getView maps row position p to beans 2p and 2p+1.
 * Each row view is inflated once with a Holder of its child views and two click listeners.
 * Recycled rows are rebound on every getView call. A click reads the bean index stored as the
 * tapped half's tag, looks up that bean in the same list, and opens AskCoachDetailActivity with it
 * as the "bean" extra.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskCoachListBean.AskCoachItemBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class AskCoachAdapter extends BaseAdapter {

	/**
	 * Read both when rows are bound and later when a click fires, so a click always uses the
	 * list's contents at tap time.
	 */
	private List<AskCoachItemBean> datas;
	private Context context;

	public AskCoachAdapter(List<AskCoachItemBean> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	// two coaches per row
	@Override
	public int getCount() {
		// Rounds up to whole rows: 5 beans give (5-1)/2+1 = 3 rows, 4 beans give 3/2+1 = 2. An
		// empty list gives (-1)/2+1 = 1, because integer division truncates toward zero, and
		// getView leaves that row unbound.
		return (datas.size() - 1) / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the left coach of the row; the right one is not reachable through this
		// method.
		return datas.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// Listeners are attached only when a view is first inflated; they hold no position, so
		// recycled rows stay correct through the tags reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_coach, null);
			holder = new Holder();
			holder.item1RL = (RelativeLayout) convertView
					.findViewById(R.id.listItemAskCoachRL1);
			holder.item2RL = (RelativeLayout) convertView
					.findViewById(R.id.listItemAskCoachRL2);
			holder.avatar1CIV = (CircleImageView) convertView
					.findViewById(R.id.listItemAskCoachAvatar1CIV);
			holder.avatar2CIV = (CircleImageView) convertView
					.findViewById(R.id.listItemAskCoachAvatar2CIV);

			holder.name1TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachName1TV);
			holder.name2TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachName2TV);

			holder.aptitude1TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachAptitude1TV);
			holder.aptitude2TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachAptitude2TV);

			holder.age1TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachAge1TV);
			holder.age2TV = (TextView) convertView
					.findViewById(R.id.listItemAskCoachAge2TV);
			holder.tag1IV = (ImageView) convertView
					.findViewById(R.id.listItemAskCoachTag1IV);
			holder.tag2IV = (ImageView) convertView
					.findViewById(R.id.listItemAskCoachTag2IV);
			convertView.setTag(holder);

			holder.item1RL.setClickable(true);
			holder.item1RL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tag is the absolute index into datas, set on each bind, not the row
					// position.
					System.out.println(arg0.getTag());
					Intent intent = new Intent();
					AskCoachItemBean bean = datas.get((Integer) arg0.getTag());
					intent.putExtra("bean", bean);
					intent.setClass(context, AskCoachDetailActivity.class);
					context.startActivity(intent);
				}
			});

			holder.item2RL.setClickable(true);
			holder.item2RL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println(arg0.getTag());
					Intent intent = new Intent();
					AskCoachItemBean bean = datas.get((Integer) arg0.getTag());
					intent.putExtra("bean", bean);
					intent.setClass(context, AskCoachDetailActivity.class);
					context.startActivity(intent);
				}
			});
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Skips binding when there are no beans, which covers the single empty row getCount
		// reports for an empty list.
		if (datas.size() > 0) {
			AskCoachItemBean bean1 = datas.get(position * 2);
			ImageLoader loader = ImageLoader.getInstance();
			// A null bitmap falls back to the built-in face drawable, so a recycled avatar never
			// shows the previous coach's picture.
			Bitmap bmp = loader.loadBitmapByUrl(bean1.getDefaultpic());
			if (bmp != null)
				holder.avatar1CIV.setImageBitmap(bmp);
			else
				holder.avatar1CIV.setImageResource(R.drawable.face);

			// Must be rewritten on every bind: row 2 stores index 4 here and 5 on the right half,
			// and the click handlers read these values.
			holder.item1RL.setTag(position * 2);

			holder.name1TV.setText(bean1.getName());
			holder.aptitude1TV.setText("资质：" + bean1.getCate_name());
			holder.age1TV.setText("球龄：" + bean1.getPlay_year());
			// Only the exact string "1" shows the badge; anything else hides it, so a recycled row
			// loses an earlier badge.
			if (bean1.getIs_elite().equals("1")) {
				holder.tag1IV.setVisibility(View.VISIBLE);
			} else {
				holder.tag1IV.setVisibility(View.GONE);
			}

			// Row p has a right coach only when 2p+1 exists: with 5 beans, row 2 has only index 4.
			if (position * 2 + 1 < datas.size()) {
				holder.item2RL.setVisibility(View.VISIBLE);
				holder.item2RL.setTag(position * 2 + 1);
				AskCoachItemBean bean2 = datas.get(position * 2 + 1);
				loader = ImageLoader.getInstance();
				bmp = loader.loadBitmapByUrl(bean2.getDefaultpic());
				if (bmp != null)
					holder.avatar2CIV.setImageBitmap(bmp);
				else
					holder.avatar2CIV.setImageResource(R.drawable.face);

				holder.name2TV.setText(bean2.getName());
				holder.aptitude2TV.setText("资质：" + bean2.getCate_name());
				holder.age2TV.setText("球龄：" + bean2.getPlay_year());
				if (bean2.getIs_elite().equals("1")) {
					holder.tag2IV.setVisibility(View.VISIBLE);
				} else {
					holder.tag2IV.setVisibility(View.GONE);
				}
			} else {
				// INVISIBLE rather than GONE keeps the empty half's space, so the lone left coach
				// keeps its width.
				holder.item2RL.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views found at inflation so rebinding a recycled row needs no further view
	 * lookups.
	 */
	private class Holder {
		private RelativeLayout item1RL, item2RL;
		private CircleImageView avatar1CIV, avatar2CIV;
		private TextView name1TV, name2TV, aptitude1TV, aptitude2TV, age1TV,
				age2TV;
		private ImageView tag1IV, tag2IV;
	}

}
