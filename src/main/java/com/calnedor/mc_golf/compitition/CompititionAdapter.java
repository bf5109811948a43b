/*
 * Binds match entries from CompititionFM's list to rows and wires up each row's action buttons.
 * getView inflates a row once and caches its views in a Holder. It then resets every style that a
 * single match may change, so a recycled row never carries over another match's look. Buttons
 * store their row position as a tag and read the match from datas at click time, which keeps them
 * correct after recycling. Sign-up, map and message screens are started from the activity context.
 * Editing is started through the fragment so its result returns there, and the more button hands
 * off to the fragment's popup.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.ask.AskFriendMapActivity;
import com.calnedor.mc_golf.bean.CompititionListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class CompititionAdapter extends BaseAdapter {
	private Context context;
	private List<CompititionListBean.CompititionItemBean> datas;
	/**
	 * Static, so it is shared by every adapter instance; -1 matches no position, which leaves
	 * every child panel hidden.
	 */
	private static int selectPosition = -1;
	private LinearLayout selectChildLL;
	private CompititionFM preself;

	public CompititionAdapter(CompititionFM context,
			List<CompititionListBean.CompititionItemBean> datas) {
		// The fragment is kept for startActivityForResult and the popup; its activity serves as
		// the context for inflating, resources and plain launches.
		this.preself = context;
		this.context = context.getActivity();
		this.datas = datas;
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
		// Position doubles as the id, so ids do not stay stable if datas is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the inflater does not apply the root's layout
			// parameters from the layout file.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_compitition_group, null);
			holder = new Holder();
			holder.mIconCIV = (CircleImageView) convertView
					.findViewById(R.id.listItemCompititionIconCIV);
			holder.mTitleTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionTitleTV);
			holder.mDateTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionDateTV);
			holder.mTimeTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionTimeTV);
			holder.mNumTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionNumTV);
			holder.mTeamTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionTeamNameTV);
			holder.mMoreIB = (ImageView) convertView
					.findViewById(R.id.listItemCompitionMoreIB);
			holder.mBaomingLL = (LinearLayout) convertView
					.findViewById(R.id.listItemCompititionChildBaoMingLL);

			holder.mChildLL = (LinearLayout) convertView
					.findViewById(R.id.listItemCompititionChildLL);

			holder.mBaomingIB = (ImageView) convertView
					.findViewById(R.id.listItemCompititionChildBaomingBtn);
			holder.mLeavewordIB = (ImageView) convertView
					.findViewById(R.id.listItemCompititionChildLeavewordBtn);
			holder.mMapIB = (ImageView) convertView
					.findViewById(R.id.listItemCompititionChildMapBtn);
			holder.mBaomingNameTV = (TextView) convertView
					.findViewById(R.id.listItemCompititionChildBaomingTV);

			holder.mEditIB = (ImageView) convertView
					.findViewById(R.id.listItemCompititionChildEditBtn);

			holder.listItemCompititionDateLL = (LinearLayout) convertView
					.findViewById(R.id.listItemCompititionDateLL);
			holder.listItemCompititionNumLL = (LinearLayout) convertView
					.findViewById(R.id.listItemCompititionNumLL);
			holder.listItemCompititionTitleTV2 = (TextView) convertView
					.findViewById(R.id.listItemCompititionTitleTV2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Green boxes are the default; they are reapplied on each bind because the ended-match
		// branch below turns them grey on this same view.
		holder.mBaomingLL.setVisibility(View.GONE);

		holder.listItemCompititionDateLL
				.setBackgroundResource(R.drawable.green_line_box);
		holder.listItemCompititionNumLL
				.setBackgroundResource(R.drawable.green_line_box);

		holder.mTeamTV.setBackgroundResource(R.drawable.green_line_box);

		holder.mDateTV.setBackgroundResource(R.drawable.green_top_round);

		CompititionListBean.CompititionItemBean map = (CompititionListBean.CompititionItemBean) getItem(position);
		ImageLoader loader = ImageLoader.getInstance();
		// On null the face is set, so a recycled row does not keep the image it last showed.
		Bitmap bmp = loader.loadBitmapByUrl(map.getLogo());
		if (bmp != null) {
			holder.mIconCIV.setImageBitmap(bmp);
		} else {
			holder.mIconCIV.setImageResource(R.drawable.face);
		}
		// Cleared first so a recycled row does not keep the pinned label of an earlier match; only
		// is_top equal to "1" sets it.
		holder.listItemCompititionTitleTV2.setText("");
		if (map.getIs_top() != null) {
			if (map.getIs_top().equals("1")) {
				holder.listItemCompititionTitleTV2.setText("置顶");
			}
		}
		// Only is_end equal to "1" switches the four backgrounds to grey; null or any other value
		// keeps them green.
		if (map.getIs_end() != null) {
			if (map.getIs_end().equals("1")) {
				holder.listItemCompititionDateLL
						.setBackgroundResource(R.drawable.grey_line_box);
				holder.listItemCompititionNumLL
						.setBackgroundResource(R.drawable.grey_line_box);
				holder.mTeamTV.setBackgroundResource(R.drawable.grey_line_box);
				holder.mDateTV.setBackgroundResource(R.drawable.grey_top_round);
			}
		}

		holder.mTitleTV.setText(map.getName());
		String date = map.getBegin_date();
		// The date shows getDate1's text followed by getXingQi's text in parentheses, both derived
		// from the same begin date.
		holder.mDateTV.setText(TimeUtils.getDate1(date) + "("
				+ TimeUtils.getXingQi(date) + ")");
		holder.mTimeTV.setText(map.getTime_1());
		holder.mNumTV.setText(map.getSign_num());
		holder.mTeamTV.setText(map.getStadium_name());

		List<CompititionListBean.CompititionItemMemberBean> baomingList = map.getSign_list();
		if (baomingList.size() > 0) {
			String baomingString = "";
			// Each name is prefixed with "、", so the first one leaves a leading separator: for
			// names A and B the loop builds "、A、B", and substring(1) turns it into "A、B".
			for (CompititionListBean.CompititionItemMemberBean compititionItemMemberBean : baomingList) {
				baomingString += "、" + compititionItemMemberBean.getReal_name();
			}
			baomingString = baomingString.substring(1, baomingString.length());
			SpannableStringBuilder style = new SpannableStringBuilder();
			// nStart and nEnd bracket only the appended names, and later only the sign count, so
			// the green spans leave the fixed text around them uncoloured.
			int nStart = style.length();
			style.append(baomingString);
			int nEnd = style.length();
			style.append("，等");
			style.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.green)), nStart, nEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nStart = style.length();
			style.append(map.getSign_num());
			nEnd = style.length();
			style.append("人已加入");
			style.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.green)), nStart, nEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.mBaomingNameTV.setText(style);
		} else {
			holder.mBaomingNameTV.setText("无人加入");
		}

		// Giving the panel a listener makes it clickable, so taps on its empty area are consumed
		// by the panel rather than reaching the row.
		holder.mChildLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// The tag is rewritten on each bind, so a recycled button looks up the match now shown in
		// this row rather than the one it was first built for.
		holder.mBaomingIB.setTag(position);
		holder.mBaomingIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CompititionListBean.CompititionItemBean bean = datas.get((Integer) v
						.getTag());
				Intent intent = CompitionBaomingNewActivity.newIntent(context,
						bean.getType_id(), bean.getId());
				context.startActivity(intent);

			}
		});
		holder.mMapIB.setTag(position);
		holder.mMapIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("stadium_id",
						datas.get((Integer) v.getTag())
								.getStadium_id());
				intent.setClass(context, AskFriendMapActivity.class);
				context.startActivity(intent);

			}
		});
		holder.mEditIB.setTag(position);
		holder.mEditIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CompititionListBean.CompititionItemBean bean = datas.get((Integer) v
						.getTag());
				// Only the match's creator, whose mid equals the current user id, may edit; anyone
				// else just sees a toast.
				if (!bean.getMid().equals(Constans.getUId(context))) {
					Toast.makeText(context, "您没有设置该赛事的权限！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("match_id", bean.getId());
					intent.setClass(context, CompititionEditActivity.class);
					// Started through the fragment with request code 100, so the result is
					// delivered to the fragment rather than the activity.
					preself.startActivityForResult(intent, 100);
				}

			}
		});
		holder.mLeavewordIB.setTag(position);
		holder.mLeavewordIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("id",
						datas.get((Integer) v.getTag())
								.getId());
				// The match id goes under "id", which is the extra CompitionLeavewordActivity
				// reads as match_id.
				intent.setClass(context, CompitionLeavewordActivity.class);
				context.startActivity(intent);

			}
		});

		// Hidden first and shown again only when this position equals selectPosition, since a
		// recycled row may have been showing its panel.
		holder.mChildLL.setVisibility(View.GONE);
		if (selectPosition == position) {
			holder.mChildLL.setVisibility(View.VISIBLE);
		}
		holder.mMoreIB.setTag(position);
		// A second, keyed tag carries this row's child panel alongside the position tag.
		holder.mMoreIB.setTag(R.id.compitition_tag_1, holder.mChildLL);
		holder.mMoreIB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompititionListBean.CompititionItemBean bean = datas.get((Integer) v
						.getTag());
				preself.showListChildPopup(v, bean);
			}
		});

		return convertView;
	}

	private class Holder {
		// 图片
		private ImageView mBaomingIB, mLeavewordIB, mMapIB, mEditIB;
		private CircleImageView mIconCIV;
		private TextView mNumTV, mTimeTV, mDateTV, mTitleTV,
				mBaomingNameTV, mTeamTV, listItemCompititionTitleTV2;

		private ImageView mMoreIB;
		private LinearLayout mBaomingLL;
		private LinearLayout mChildLL;
		private LinearLayout listItemCompititionDateLL;
		private LinearLayout listItemCompititionNumLL;

	}
}
