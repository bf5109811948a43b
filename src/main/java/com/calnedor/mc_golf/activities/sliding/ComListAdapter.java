/*
 * Renders a list of enterprises, each row showing a logo, a name, a phone line and a hidden action
 * row with edit and delete. The "more" icon is shown only when the current user id equals the
 * item's admin id, and tapping it toggles that row's action row. At most one action row is open at
 * a time: selectPosition remembers the open position across redraws and recycling, and
 * selectChildLL points at the view currently shown open. Edit calls RightFragment.showComAction
 * right away, while delete first asks for confirmation and then calls delComAction with the item's
 * id.
 */
package com.calnedor.mc_golf.activities.sliding;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;

import java.util.List;

public class ComListAdapter extends BaseAdapter {

	private Context context;
	private List<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean> datas;
	private RightFragment	preself;
	/**
	 * Static, so the open position is shared by every adapter instance and survives a new adapter
	 * being created; -1 means no row is open.
	 */
	private static int selectPosition = -1;
	/**
	 * Action row currently shown open; closed before another row opens, so that only one stays
	 * visible.
	 */
	private LinearLayout selectChildLL;

	public ComListAdapter(Context context,
			List<CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean> datas, RightFragment preself) {

		this.context = context;
		this.datas = datas;
		this.preself = preself;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// Inflates and caches child views only for a new row; a recycled row reuses the Holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_enterprice, null);
			holder = new Holder();
			holder.mIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);

			holder.mNameTV = (TextView) convertView
					.findViewById(R.id.listItemEnterpriceNameTV);

			holder.mPhoneTV = (TextView) convertView
					.findViewById(R.id.listItemEnterpricePhoneTV);

			holder.mMoreIV = (ImageView) convertView
					.findViewById(R.id.listItemEnterpriceMoreIV);

			holder.childLL = (LinearLayout) convertView.findViewById(R.id.enterpriceChildLL);
			holder.editFL = (FrameLayout) convertView.findViewById(R.id.editEnterpriceChildFL);
			holder.delFL = (FrameLayout) convertView.findViewById(R.id.delEnterpriceChildFL);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}


		// Hidden first because a recycled view may still show the previous row's state; it is
		// shown again below only for the admin.
		holder.mMoreIV.setVisibility(View.GONE);

		CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean entity = (CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean)getItem(position);

		if (entity.getLogo() != null) {
			holder.mIcon.setImageURI(Uri.parse(entity.getLogo()));
		} else {
			// A null logo clears the image, so a recycled row does not keep another enterprise's
			// logo.
			holder.mIcon.setImageURI((Uri) null);
		}
		
		holder.mNameTV.setText(entity.getName());

		holder.mPhoneTV.setText("联系方式：" + entity.getTel());

		// Collapsed by default, then reopened only if this position is the remembered one; for
		// example, with selectPosition 2, only row 2 redraws expanded, and selectChildLL is
		// rebound to its new view.
		holder.childLL.setVisibility(View.GONE);

		if(selectPosition == position) {
			holder.childLL.setVisibility(View.VISIBLE);
			selectChildLL = holder.childLL;
		}

		// 仅企业管理员可见操作按钮
		if (Constans.getUId(context).equals(entity.getAdmin_id())) {
			holder.mMoreIV.setVisibility(View.VISIBLE);
		}

		// The position and the action row are stored on the icon, so the shared listener reads the
		// row it was last bound to, even after recycling.
		holder.mMoreIV.setTag(position);
		holder.mMoreIV.setTag(R.id.com_tag_1, holder.childLL);
		holder.mMoreIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout childLL = (LinearLayout)v.getTag(R.id.com_tag_1);
				// Toggle: an open row closes and clears the selection; otherwise any other open
				// row is closed before this one opens and is remembered.
				if(childLL.getVisibility() == View.VISIBLE) {
					childLL.setVisibility(View.GONE);
					selectPosition = -1;
				}else {

					if(selectChildLL!=null) {
						selectChildLL.setVisibility(View.GONE);
					}

					childLL.setVisibility(View.VISIBLE);
					// The Integer tag is unboxed to recover the position set at bind time.
					selectPosition = (int)v.getTag();
					selectChildLL = childLL;

				}
			}
		});


		holder.editFL.setTag(position);
		holder.editFL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The item is looked up from the tag at click time rather than captured, so it
				// matches the row this view currently shows.
				CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean entity = (CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean)getItem((int)v.getTag());
				preself.showComAction(entity.getId());
			}
		});

		holder.delFL.setTag(position);
		holder.delFL.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Deletion runs only when the confirm button is pressed; the shared
				// CustomView.dialog is dismissed before delComAction is called.
				CustomView.showDialogSelect("确定要解散企业吗？", context, new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which){
						CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean entity = (CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean)getItem((int)v.getTag());
						CustomView.dialog.dismiss();
						preself.delComAction(entity.getId());
					}});
			}
		});


		return convertView;
	}

	private class Holder {
		private SimpleDraweeView mIcon;
		private TextView mNameTV;
		private TextView mPhoneTV;
		private ImageView mMoreIV;
		private LinearLayout childLL;
		private FrameLayout editFL;
		private FrameLayout delFL;
	}
}
