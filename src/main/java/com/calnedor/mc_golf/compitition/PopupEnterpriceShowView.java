/*
 * Shows one organisation from a list bean in a popup, with its logo, full name and phone, plus
 * four action buttons whose work goes through the hosting RightFragment. Only the fragment
 * constructor inflates the layout and sets the bean and fragment fields, so it is the one to use.
 * Whether the current user id equals the bean's admin id decides which of buttons 3 and 4 stays
 * visible: the admin sees button 3, everyone else sees button 4. Buttons 1 and 4 pass the bean id
 * to the fragment's gzComAction and exitComAction. Button 2 opens the homepage through an
 * ACTION_VIEW intent, and button 3 opens CompanyDetailActivity.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.sliding.RightFragment;
import com.calnedor.mc_golf.sliding.right.CompanyDetailActivity;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;

/**
 *组织展示
 */
public class PopupEnterpriceShowView extends LinearLayout {
	private Context context;
	private CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean bean;
	/**
	 * Kept so the click listeners can start activities and call back into the fragment after the
	 * constructor returns.
	 */
	private RightFragment preself2;

	public PopupEnterpriceShowView(Context context) {
		super(context);
	}

	public PopupEnterpriceShowView(RightFragment preself, AttributeSet attrs,
			CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean prebean) {
		super(preself.getActivity(), attrs);
		context = preself.getActivity();
		bean = prebean;
		preself2 = preself;
		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_enterprice_show, this, true);

		ImageView popupComShowIV = (ImageView) findViewById(R.id.popupComShowIV);
		TextView popupComShowTitleTV = (TextView) findViewById(R.id.popupComShowTitleTV);
		TextView popupComShowContentTV = (TextView) findViewById(R.id.popupComShowContentTV);

		Button popupComShowBtn1 = (Button) findViewById(R.id.popupComShowBtn1);
		Button popupComShowBtn2 = (Button) findViewById(R.id.popupComShowBtn2);
		Button popupComShowBtn3 = (Button) findViewById(R.id.popupComShowBtn3);
		Button popupComShowBtn4 = (Button) findViewById(R.id.popupComShowBtn4);

		// 管理员显示管理按钮，其他人显示退出按钮
		if (bean.getAdmin_id() != null
				&& bean.getAdmin_id().equals(Constans.getUId(context))) {
			popupComShowBtn4.setVisibility(View.GONE);
		} else {
			popupComShowBtn3.setVisibility(View.GONE);
		}

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(bean.getLogo());
		// When the loader returns null, the image view keeps whatever image the layout gives it.
		if (bmp != null) {
			popupComShowIV.setImageBitmap(bmp);
		}

		popupComShowTitleTV.setText(bean.getFullname());
		popupComShowContentTV.setText(bean.getTel());

		popupComShowBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preself2.gzComAction(bean.getId());
			}
		});
		popupComShowBtn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uri.parse throws on a null homepage, and startActivity throws when no app
				// handles the URI. Both cases land in the catch, which shows an error dialog
				// instead of letting the exception escape the click.
				try {
					Uri uri = Uri.parse(bean.getHomepage());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					preself2.startActivity(it);
				} catch (Exception e) {
					CustomView.showDialog("主页地址错误！无法访问",
							preself2.getActivity());
				}
			}
		});
		popupComShowBtn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The admin check runs again at click time against the current user id. A failed
				// check shows a permission dialog instead of opening the detail screen.
				if (bean.getAdmin_id() != null
						&& bean.getAdmin_id().equals(
								Constans.getUId(context))) {
					Intent intent = new Intent();
					intent.setClass(preself2.getActivity(),
							CompanyDetailActivity.class);
					// The detail screen receives the bean id and its short name, not the full
					// name, under the keys "id" and "name".
					intent.putExtra("id", bean.getId());
					intent.putExtra("name", bean.getName());
					preself2.startActivity(intent);
				} else {
					CustomView.showDialog("只有管理员才有权限！",
							preself2.getActivity());
				}
			}
		});
		popupComShowBtn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preself2.exitComAction(bean.getId());
			}
		});

	}
}
