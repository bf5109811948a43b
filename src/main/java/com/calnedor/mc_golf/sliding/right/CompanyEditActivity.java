/*
 * Loads one company's details into an edit form, lets the user pick a province and city from popup
 * lists and a logo photo, then uploads the edited fields. Every request runs on a BaseThread or
 * UploadThread that gets mHandler, the progress dialog, a url and a message code, with this
 * activity as its listener. getBeanProperty picks a JSON parser from the static msgWhat, and
 * mHandler switches on the same code: 619 is the detail load, 150 a region list and 620 the save.
 * So msgWhat must be set before each thread starts. The province list is cached for the activity's
 * life, while the city list is cleared whenever a different province is picked.
 */
package com.calnedor.mc_golf.sliding.right;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.ComDetailBean;
import com.calnedor.mc_golf.compitition.PopupListView;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompanyEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {

	/**
	 * Static, so shared by every instance of this activity; each request method overwrites it
	 * before starting its thread.
	 */
	private static String url;
	/**
	 * Code of the latest request; getBeanProperty reads it to choose the parser, so it has to
	 * match the code passed to the thread.
	 */
	private static int msgWhat;
	/**
	 * Created during field initialisation on the main thread, so replies are handled there and can
	 * touch the views; the progress dialog is dismissed first on every message.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			// 处理服务器返回的数据
			switch (msg.what) {

			// Region list reply, used for both provinces and cities; popType was set by
			// requestProvince or requestCity before the request, so it says which list to fill.
			case 150:
				CityListBean bean1 = (CityListBean) msg.obj;
				if (bean1 != null) {
					if (Integer.valueOf(bean1.code) == 1) {
						for (int i = 0; i < bean1.getList().size(); i++) {
							CityListBean.CityItemBean itemBean = bean1.getList().get(i);
							Map<String, Object> map = new HashMap<String, Object>();

							map.put("id", itemBean.getId());
							map.put("name", itemBean.getName());
							map.put("pid", itemBean.getPid());

							// Items are appended, so this relies on the target list being empty
							// when the request was made, which both request methods check.
							if (popType == 0) {
								provinceList.add(map);
							} else {
								cityList.add(map);
							}
						}
						// 处理 view
						handlePopupView(popType);
					} else {
						CustomView.showDialog(bean1.msg, CompanyEditActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
				}
				break;
			// Fills the form with the current values and keeps the province and city ids, so a
			// save without re-picking sends them unchanged and requestCity works at once.
			case 619: // 公司详情
				ComDetailBean bean = (ComDetailBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						// icon
						ImageLoader loader = ImageLoader.getInstance();
						Bitmap bmp = loader.loadBitmapByUrl(bean.getLogo());
						// The logo is set only when a bitmap comes back; otherwise the layout's
						// own image stays.
						if (bmp != null) {
							mIconCIV.setImageBitmap(bmp);
						}
						mTeamNickET.setText(bean.getName());
						mTeamNameET.setText(bean.getFullname());
						mTeamIntroET.setText(bean.getContents());
						mProvinceTV.setText(bean.getProvince());
						mCityTV.setText(bean.getCity());
						mProvinceId = bean.getProvince_id();
						mCityId = bean.getCity_id();
						companyCreatePhoneET.setText(bean.getTel());
						companyCreateSignET.setText(bean.getHomepage());
					} else {
						CustomView.showDialog(bean.msg, CompanyEditActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
				}
				break;
			case 620: // 公司编辑保存
				BaseBean postBean = (BaseBean) msg.obj;
				if (postBean != null) {
					if (Integer.valueOf(postBean.code) == 1) {
						Toast.makeText(	CompanyEditActivity.this, postBean.msg, Toast.LENGTH_SHORT).show();
						Intent data=new Intent();
						// Result code 999 with an empty intent tells the caller that the save
						// succeeded.
						setResult(999, data);
						finish();
					} else {
						CustomView.showDialog(postBean.msg, CompanyEditActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", CompanyEditActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};

	private Context context;

	private CircleImageView mIconCIV;
	private TextView mProvinceTV;
	private TextView mCityTV;

	private EditText mTeamNickET;
	private EditText mTeamNameET;
	private EditText mTeamIntroET;

	private Button mCreateBtn;

	private BaseThread baseThread;
	private UploadThread uploadThread;
	private PopupWindow popWin;
	private MyProgressDialog mProgress;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;

	private List<Map<String, Object>> provinceList;
	private List<Map<String, Object>> cityList;

	/**
	 * 0 while the province popup is wanted, 1 for the city popup.
	 */
	private int popType;
	private PhotoUtils phonoUtils;

	/**
	 * Null until the detail reply or a province pick sets it; requestCity refuses to run while it
	 * is null.
	 */
	private String mProvinceId;
	/**
	 * Reset to null when a different province is picked, so a stale city is never sent with a new
	 * province.
	 */
	private String mCityId;
	/**
	 * Taken from the launching intent's "com_id" extra and sent with both the detail request and
	 * the save.
	 */
	private String com_id;
	private EditText companyCreatePhoneET;
	private EditText companyCreateSignET;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_edit);
		context = this;
		prepareView();

		// Created after prepareView because it needs the icon view that prepareView looks up.
		phonoUtils = new PhotoUtils(this, mIconCIV);
	}
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.teamCreateNavLayout);
		mNavLayout.setNavTitle("编辑企业");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		mIconCIV = (CircleImageView) findViewById(R.id.teamCreate2TeamIconCIV);
		mProvinceTV = (TextView) findViewById(R.id.teamCreate2ProvinceTV);
		mCityTV = (TextView) findViewById(R.id.teamCreate2CityTV);

		mTeamNickET = (EditText) findViewById(R.id.teamCreate2TeamNickET);
		mTeamNameET = (EditText) findViewById(R.id.teamCreate2TeamNameET);
		mTeamIntroET = (EditText) findViewById(R.id.teamCreate2TeamIntroET);

		mCreateBtn = (Button) findViewById(R.id.teamCreate2CreateBtn);

		mIconCIV.setOnClickListener(new BtnClickListener());

		companyCreatePhoneET = (EditText) findViewById(R.id.companyCreatePhoneET);
		companyCreateSignET = (EditText) findViewById(R.id.companyCreateSignET);
		
		mCreateBtn.setText("保存");
		mCreateBtn.setOnClickListener(new BtnClickListener());
		// The lists must exist before any region reply arrives, since the handler appends to them.
		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();

		mProvinceTV.setOnClickListener(new BtnClickListener());
		mCityTV.setOnClickListener(new BtnClickListener());

		mProgress = new MyProgressDialog(this);
		// Read before requestData because the detail request sends it.
		com_id=getIntent().getStringExtra("com_id");
		requestData();
	}
	/**
	 * GET request for the company details with the user id and com_id; the reply comes back as
	 * code 619.
	 */
	private void requestData() {
		url = "m=com&a=edit";
		msgWhat = 619;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("com_id", com_id));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	/**
	 * Reuses the cached provinces if there are any; otherwise asks for the region list with no
	 * pid.
	 */
	private void requestProvince() {
		popType = 0;
		if (provinceList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index"; // 地区(省区域)
			msgWhat = 150;

			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	/**
	 * Needs a province id, because the city list is fetched with that id as "pid"; cached cities
	 * are reused until a new province clears them.
	 */
	private void requestCity() {
		if (mProvinceId == null) {
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_LONG).show();
		} else {
			popType = 1;
			if (cityList.size() > 0) {
				handlePopupView(popType);
			} else {
				url = "m=region&a=index";
				msgWhat = 150;

				List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
				pairsList.add(new BasicNameValuePair("pid", mProvinceId));
				baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}

	/**
	 * Besides the form body, the user id is also added to the url's query string.
	 */
	private void submitData() {
		url = "m=com&a=edit&mid=" + Constans.getUId(context); // 公司编辑保存
		msgWhat = 620;

		// Fields are checked in this order and only the first empty one is reported; nothing is
		// sent until all five hold text.
		if (mTeamNickET.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "请输入公司简称！", Toast.LENGTH_SHORT).show();
		} else if (mTeamNameET.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "请输入公司全称！", Toast.LENGTH_SHORT).show();
		} else if (companyCreatePhoneET.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "请输入公司电话！", Toast.LENGTH_SHORT).show();
		} else if (companyCreateSignET.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "请输入公司网站！", Toast.LENGTH_SHORT).show();
		} else if (mTeamIntroET.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "请输入公司宣传口号！", Toast.LENGTH_SHORT).show();
		} else {
			// 设置参数

			Map<String, String> map = new HashMap<String, String>();
			map.put("mid", Constans.getUId(context));
			map.put("com_id", com_id);
			map.put("province_id", mProvinceId);
			map.put("city_id", mCityId);
			map.put("name", mTeamNickET.getText().toString().trim());
			map.put("fullname", mTeamNameET.getText().toString().trim());
			map.put("tel", companyCreatePhoneET.getText().toString().trim());
			map.put("homepage", companyCreateSignET.getText().toString().trim());
			map.put("contents", mTeamIntroET.getText().toString().trim());
			// The slogan field sends the same intro text as contents.
			map.put("slogan", mTeamIntroET.getText().toString().trim());
			// 图片参数
			Map<String, File> files = new HashMap<String, File>();
			// A "logo" file part is added only when PhotoUtils reports a new picture; otherwise
			// the upload carries no file.
			if (phonoUtils.isHasThumb()) {
				files.put("logo", new File(phonoUtils.getPHOTO()));//logo
			}

			uploadThread = new UploadThread(mHandler, mProgress, url, map, files, msgWhat);
			uploadThread.setThreadBeanListener(this);
			uploadThread.start();
		}
	}

	/**
	 * Builds a list popup as wide as the province field and four of its heights tall, and shows it
	 * just below the tapped field. Example: a field 300 px wide and 48 px high at screen y 500
	 * gives a 300×192 popup drawn from y 548.
	 */
	private void handlePopupView(int type) {
		PopupListView popupView;
		if (type == 0) {
			popupView = new PopupListView(this, null, provinceList, type);
		} else {
			popupView = new PopupListView(this, null, cityList, type);
		}
		popupView.setPopupListViewInterface(this);

		int width = mProvinceTV.getMeasuredWidth();
		int height = mProvinceTV.getMeasuredHeight();

		popWin = new PopupWindow(popupView, width, height * 4 , false);

		// A background drawable is what lets a PopupWindow close on a touch outside it or on back.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		// Callers only pass popType, which is always 0 or 1, so one of the two fields is always
		// chosen.
		View view = null;
		switch (type) {
		case 0 :
			view = mProvinceTV;
			break;

		case 1 :
			view = mCityTV;
			break;

		default:
			break;
		}
		int loc[] = new int[2];
		view.getLocationOnScreen(loc);
		popWin.showAtLocation(view, Gravity.NO_GRAVITY, loc[0], loc[1] + height);
	}

	// 选择图片
	private void doPickPhotoAction() {
		// Offers camera or gallery through PhotoUtils; the chosen picture comes back through
		// onActivityResult.
		String cancel = "返回";
		String[] choices = new String[] { "拍照", "从相册中选择" }; // 拍照
		// The light theme wrapper styles the dialog and its list rows the same way on every device
		// theme.
		final Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {

					// 选择图片
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						switch (which) {
						// 拍照
						case 0:
							phonoUtils.doTakePhoto(true);
							break;
							// 从相册中选择
						case 1:
							phonoUtils.doPickPhotoFromGallery();
							break;
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 返回后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to PhotoUtils so that a taken or picked photo reaches it.
		phonoUtils.onActivityResult(requestCode, resultCode, data);
	}

	// 左按钮
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	// 右按钮
	@Override
	public void handleRightNavBtn() {

	}

	// nav title
	@Override
	public void handleNavTitle() {

	}

	// 按当前请求解析返回数据
	@Override
	public BaseBean getBeanProperty(String json) {
		// A null json gives a null bean, which the handler branches report as a network problem.
		BaseBean bean = null;

		if (json == null) {
			return bean;
		}

		// The save (620) has no case of its own and falls to the plain BaseBean parser.
		switch (msgWhat) {
		case 619: // 公司详情
			bean = ComDetailBean.parseComDetailBean(json);
			break;

		case 150:
			bean = CityListBean.parseCityListBean(json);
			break;
		default :
			bean = BaseBean.parseBaseBean(json);
			break;
		}

		return bean;
	}

	// popoupview 监听
	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		// Picking a province clears the city text, id and cached list, so the next city popup
		// refetches using the new pid.
		popWin.dismiss();
		if (type == 0) {
			if (provinceList.size() >= pos) {
				Map<String, Object> map = provinceList.get(pos);
				mProvinceTV.setText(map.get("name").toString());
				mProvinceId = map.get("id").toString();
				mCityTV.setText("");
				mCityId = null;
				cityList.clear();
			}
		} else {
			if (cityList.size() >= pos) {
				Map<String, Object> map = cityList.get(pos);
				mCityTV.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
			}
		}
	}

	// 监听
	private class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves all four clickable views and dispatches on the view id.
			switch (v.getId()) {
			case R.id.teamCreate2TeamIconCIV: // 图标
				doPickPhotoAction();
				break;
			case R.id.teamCreate2ProvinceTV: // 省份
				requestProvince();
				break;
			case R.id.teamCreate2CityTV: // 城市
				requestCity();
				break;
			case R.id.teamCreate2CreateBtn: // 保存
				submitData();
				break;
			default :
				break;
			}

		}
	}
}
