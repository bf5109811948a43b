/*
 * Shows and edits the signed-in user's profile: on creation it fetches the profile in a background
 * thread and fills the form from the reply. The province and city fields fetch region lists on
 * demand, cache them, and show them in a popup under the field. Taps on the date field open a date
 * picker, and taps on the picture area take or pick a photo and crop it. Saving sends the form
 * fields and any new photo as one upload. Every reply comes back to mHandler, keyed by message
 * code; for threads that use this activity as their parser, the static msgWhat set just before the
 * thread starts decides how the JSON is parsed.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.PopupListView;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CityListBean;
import com.calnedor.mc_golf.bean.UserBean;
import com.calnedor.mc_golf.bean.UserInfoBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.SlideSwitch;
import com.calnedor.mc_golf.events.EventUserFaceChange;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.PhotoUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyInformationActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, UploadThread.ImageThreadBeanListener,
		BaseThread.ThreadBeanListener, PopupListView.PopupListViewInterface {

	/**
	 * Path of the request being started, reassigned before each request.
	 */
	private static String url;
	/**
	 * Message code of the most recent request; getBeanProperty switches on it, so it must be set
	 * before the thread that calls back is started.
	 */
	private static int msgWhat;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private UploadThread uploadThread;

	private Context context;
	private LinearLayout myInformationImageLL;
	private SimpleDraweeView myInformationAddIconRIV;
	private EditText myInformationNameET;
	private Button myInformationSexMenBt;
	private Button myInformationSexWomenBt;
	private EditText myInformationChaDianET;
	private EditText myInformationAgeET;
	private TextView myinformation_ProvinceSP;
	private TextView myinformation_CitySP;
	private EditText myinformation_PhoneET;
	private EditText myinformation_MailET;
	private TextView myinformation_FirstTimeET;
	private EditText myinformationQianmingET;
	private Button myinformation_SaveBT;
	private SlideSwitch myinformation_ChengJISwitch;

	// 1 = male, 0 = female
	private int mSexType = 1;
	/**
	 * Region ids sent on save; they are filled from the loaded profile or a popup choice, and
	 * mProvinceId must be set before the city list can be requested.
	 */
	private String mProvinceId;
	private String mCityId;
	/**
	 * The region popup now showing; kept so an item click can dismiss it.
	 */
	private PopupWindow popWin;
	// 0 = province list, 1 = city list
	private int popType;
	private ArrayAdapter<String> provinceAdapter;
	/**
	 * Cached province rows, each a map with "id", "name" and "pid"; once filled, later province
	 * taps reuse it without a request.
	 */
	private List<Map<String, Object>> provinceList;
	private ArrayAdapter<String> cityAdapter;
	/**
	 * Cached city rows for the chosen province, in the same form as provinceList; emptied whenever
	 * a new province is picked.
	 */
	private List<Map<String, Object>> cityList;

	private UserBean userbean;
	private List<String> mImageList;

	/**
	 * Created in onCreate after prepareView, because it takes the avatar view, which must already
	 * be bound.
	 */
	private PhotoUtils phonoUtils;
	/**
	 * Cropped photo chosen from the camera or gallery, or null; when set, submitData uploads it
	 * under "face".
	 */
	private File photoFile;

	/**
	 * Sends each tapped view, by its id, to its action; ids not listed are ignored.
	 */
	private class BtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myInformationImageLL:
                doPickPhotoAction();
				break;
			case R.id.myInformationSexMenBt:
				mSexType = 1;
				setBtnProperty();
				break;
			case R.id.myInformationSexWomenBt:
				mSexType = 0;
				setBtnProperty();
				break;
			case R.id.myinformation_ProvinceSP:
				requestProvince();
				break;
			case R.id.myinformation_CitySP:
				requestCity();
				break;
			case R.id.myinformation_FirstTimeET:
				showDate();
				break;
			case R.id.myinformation_SaveBT:
				submitData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		context = this;
		prepareView();
		phonoUtils =  new PhotoUtils(MyInformationActivity.this, myInformationAddIconRIV);
	}

	/**
	 * Binds the views, sets the back button as the only nav button, attaches click handlers, and
	 * creates the lists and progress dialog before requestData, since replies fill those lists and
	 * the dialog is dismissed on every reply.
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.myInformationNavLayout);
		mNavLayout.setNavTitle("我的资料");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		myInformationImageLL = (LinearLayout) findViewById(R.id.myInformationImageLL);
		myInformationAddIconRIV = (SimpleDraweeView) findViewById(R.id.myInformationAddIconRIV);
		myInformationNameET = (EditText) findViewById(R.id.myInformationNameET);
		myInformationSexMenBt = (Button) findViewById(R.id.myInformationSexMenBt);
		myInformationSexWomenBt = (Button) findViewById(R.id.myInformationSexWomenBt);
		myInformationChaDianET = (EditText) findViewById(R.id.myInformationChaDianET);
		myInformationAgeET = (EditText) findViewById(R.id.myInformationAgeET);
		myinformation_ProvinceSP = (TextView) findViewById(R.id.myinformation_ProvinceSP);
		myinformation_CitySP = (TextView) findViewById(R.id.myinformation_CitySP);
		myinformation_PhoneET = (EditText) findViewById(R.id.myinformation_PhoneET);
		myinformation_MailET = (EditText) findViewById(R.id.myinformation_MailET);
		myinformation_FirstTimeET = (TextView) findViewById(R.id.myinformation_FirstTimeET);
		myinformationQianmingET = (EditText) findViewById(R.id.myinformationQianmingET);
		myinformation_SaveBT = (Button) findViewById(R.id.myinformation_SaveBT);
		myinformation_ChengJISwitch = (SlideSwitch) findViewById(R.id.myinformation_ChengJiSwitch);

		myInformationImageLL.setOnClickListener(new BtnClickListener());
		myInformationSexMenBt.setOnClickListener(new BtnClickListener());
		myInformationSexWomenBt.setOnClickListener(new BtnClickListener());
		myinformation_ProvinceSP.setOnClickListener(new BtnClickListener());
		myinformation_CitySP.setOnClickListener(new BtnClickListener());
		myinformation_FirstTimeET.setOnClickListener(new BtnClickListener());
		myinformation_SaveBT.setOnClickListener(new BtnClickListener());

		provinceList = new ArrayList<Map<String, Object>>();
		cityList = new ArrayList<Map<String, Object>>();
		myinformation_ProvinceSP.setOnClickListener(new BtnClickListener());
		myinformation_CitySP.setOnClickListener(new BtnClickListener());
		mProgress = new MyProgressDialog(this);
		mImageList = new ArrayList<String>();
		requestData();
	}

	/**
	 * Loads the profile for the stored user id. It uses its own parser, which always builds a
	 * UserBean, so it does not depend on the shared msgWhat.
	 */
	private void requestData() {
		url = "m=account&a=info";
		msgWhat = Constans.userInfoMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return json == null ? null : UserBean.parseUserBean(json);
			}
		});
		baseThread.start();
	}

	/**
	 * Resets both sex buttons to the inactive look, then highlights the one that matches mSexType;
	 * a value other than 0 or 1 leaves both inactive.
	 */
	private void setBtnProperty() {
		myInformationSexMenBt
				.setBackgroundResource(R.drawable.submenu_left_background);
		myInformationSexMenBt.setTextColor(getResources().getColor(
				R.color.gray_text));
		myInformationSexWomenBt
				.setBackgroundResource(R.drawable.submenu_right_background);
		myInformationSexWomenBt.setTextColor(getResources().getColor(
				R.color.gray_text));

		switch (mSexType) {
		case 0:
			myInformationSexWomenBt
					.setBackgroundResource(R.drawable.submenu_right_active);
			myInformationSexWomenBt.setTextColor(getResources().getColor(
					R.color.white));
			break;
		case 1:
			myInformationSexMenBt
					.setBackgroundResource(R.drawable.submenu_left_active);
			myInformationSexMenBt.setTextColor(getResources().getColor(
					R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * popType is set to 0 before the request, so that the reply is added to provinceList. Once the
	 * list holds rows, the popup opens at once without a network call.
	 */
	private void requestProvince() {
		popType = 0;
		if (provinceList.size() > 0) {
			handlePopupView(popType);
		} else {
			url = "m=region&a=index";
			msgWhat = Constans.cityListMsgWhat;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			baseThread = new BaseThread(mHandler, mProgress, url, "get",
					params, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	/**
	 * A city list needs a chosen province id, sent as "pid"; without one, only a toast is shown.
	 * Cached cities are reused until a new province is picked.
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
				msgWhat = Constans.cityListMsgWhat;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", mProvinceId));
				baseThread = new BaseThread(mHandler, mProgress, url, "get",
						params, msgWhat, true);
				baseThread.setThreadBeanListener(this);
				baseThread.start();
			}
		}
	}

	/**
	 * Sends the form as an upload with string fields and an optional file. Sex is sent as "1" or
	 * "0", and the switch state as "show_score" "1" or "0". The region ids go in as they stand, so
	 * they are null if none were loaded or picked. The reply is parsed as a UserInfoBean because
	 * msgWhat is set first.
	 */
	private void submitData() {
		url = "m=account&a=info";
		msgWhat = Constans.userInfoSaveMsgWhat;

		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", Constans.getUId(context));
		params.put("real_name", myInformationNameET.getText().toString()
				.trim());
		params.put("sex", "" + mSexType);
		params.put("province_id", mProvinceId);
		params.put("city_id", mCityId);
		params.put("almost", myInformationChaDianET.getText().toString().trim());
		params.put("veteran", myInformationAgeET.getText().toString().trim());
		params.put("email", myinformation_MailET.getText().toString().trim());
		params.put("one_game", myinformation_FirstTimeET.getText().toString()
				.trim());
		params.put("sign", myinformationQianmingET.getText().toString().trim());
		params.put("show_score",
				myinformation_ChengJISwitch.getStatus() ? "1" : "0");
		params.put("mobile_phone", myinformation_PhoneET.getText().toString()
				.trim());
		Map<String, File> files = new HashMap<String, File>();
        if (photoFile != null) {
            files.put("face", photoFile);
        }
		uploadThread = new UploadThread(mHandler, mProgress, url, params,
				files, msgWhat);
		uploadThread.setThreadBeanListener(this);
		uploadThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public void handleRightNavBtn() {

	}

	/**
	 * Runs on the main thread for every background reply. It dismisses the progress dialog first,
	 * then sorts by message code. A null bean is reported as a network failure, and a code other
	 * than 1 shows the server's message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			// province / city list
			case Constans.cityListMsgWhat:
				CityListBean cityListBean = (CityListBean) msg.obj;
				if (cityListBean != null) {
					// Success rows are copied into maps and added to the list chosen by popType
					// when the request was made: 0 for provinces, anything else for cities. The
					// popup for that list is then opened.
					if (Integer.valueOf(cityListBean.code) == 1) {
						for (int i = 0; i < cityListBean.getList().size(); i++) {
							CityListBean.CityItemBean cityItemBean = cityListBean.getList()
									.get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", cityItemBean.getId());
							map.put("name", cityItemBean.getName());
							map.put("pid", cityItemBean.getPid());
							if (popType == 0) {
								provinceList.add(map);
							} else {
								cityList.add(map);
							}
						}
						handlePopupView(popType);
					} else {
						CustomView
								.showDialog(cityListBean.msg, MyInformationActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
				}
				break;
			// user info loaded
			case Constans.userInfoMsgWhat:
				userbean = (UserBean) msg.obj;
				if (userbean != null) {
					if (Integer.valueOf(userbean.code) == 1) {
						// Fills the form from the loaded profile; a sex of "1" selects male and
						// any other value selects female.
						myInformationAddIconRIV.setImageURI(Uri.parse(userbean
								.getFace()));
						myInformationNameET.setText(userbean.getReal_name());
						if (userbean.getSex().equals("1")) {
							mSexType = 1;
							setBtnProperty();
						} else {
							mSexType = 0;
							setBtnProperty();
						}

						// The region ids are kept so that saving without touching the pickers
						// sends the loaded values back.
						mProvinceId = userbean.getProvince_id();
						mCityId = userbean.getCity_id();
						myInformationChaDianET.setText(userbean.getAlmost());
						myInformationAgeET.setText(userbean.getVeteran());
						myinformation_ProvinceSP
								.setText(userbean
										.getProvince());
						myinformation_CitySP.setText(userbean.getCity());
						// The phone field is enabled only when the loaded number equals this fixed
						// value.
						if ("13800000000".equals(userbean.getMobile_phone())) {
							myinformation_PhoneET.setEnabled(true);
						}
						myinformation_PhoneET
								.setText(userbean.getMobile_phone());
						myinformation_MailET.setText(userbean.getEmail());
						// The stored first-game value is turned into display text by
						// TimeUtils.getDate before it is shown.
						myinformation_FirstTimeET
								.setText(TimeUtils
										.getDate(userbean.getOne_game()));
						myinformationQianmingET.setText(userbean.getSign());
						myinformation_ChengJISwitch.setStatus(userbean
								.getShow_score().equals("1"));
					} else {
						CustomView.showDialog(userbean.msg, MyInformationActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
				}
				break;
			// user info submitted
			case Constans.userInfoSaveMsgWhat:
				UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
				if (userInfoBean != null) {
					if (Integer.valueOf(userInfoBean.code) == 1) {
						CustomView.showDialog(userInfoBean.msg,
								MyInformationActivity.this);

						// After a save succeeds, the returned face URL is written to preferences
						// under the head key and posted on EventBus as an EventUserFaceChange, so
						// that other listeners can update the avatar.
						SharedPreferences pref = getSharedPreferences(
								Constans.PREFS_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(Constans.PREFS_KEY_HEAD,
								userInfoBean.getUser_face());
						editor.commit();

						EventBus.getDefault().post(new EventUserFaceChange(userInfoBean.getUser_face()));
					} else {
						CustomView.showDialog(userInfoBean.msg,
								MyInformationActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", MyInformationActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean = null;
		if (json == null) {
			return null;
		}
		switch (msgWhat) {
		case Constans.userInfoMsgWhat:
			bean = UserBean.parseUserBean(json);
			break;
		case Constans.cityListMsgWhat:
			bean = CityListBean.parseCityListBean(json);
			break;
		case Constans.userInfoSaveMsgWhat:
			bean = UserInfoBean.parseUserInfoBean(json);
			break;
		// Code 812 is the one requestImagesData gives ImageThread. For it no bean is built, and
		// the avatar is reloaded from the loaded profile's face URL.
		case 812:
			bean = null;
			myInformationAddIconRIV.setImageURI(Uri.parse(userbean
					.getFace()));
			break;
		default:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}

	private void requestImagesData() {
		final ImageThread thread = new ImageThread(mImageList, mHandler,
				812);
		thread.start();
	}

	@Override
	public void onPopupListViewItemClicked(int popType, int position) {
		popWin.dismiss();
		if (popType == 0) {
			if (provinceList.size() >= position) {
				Map<String, Object> map = provinceList.get(position);
				myinformation_ProvinceSP.setText(map.get("name").toString());
				mProvinceId = map.get("id").toString();

				myinformation_CitySP.setText("");
				mCityId = null;
				cityList.clear();
			}
		} else {
			if (cityList.size() >= position) {
				Map<String, Object> map = cityList.get(position);
				myinformation_CitySP.setText(map.get("name").toString());
				mCityId = map.get("id").toString();
			}
		}
	}

	/**
	 * Builds a list popup over the province or city rows, with this activity as its click
	 * callback. Its width is the province field's width and its height is four times that field's
	 * height; it is placed just below the field, at the field's screen position plus one field
	 * height.
	 */
	private void handlePopupView(int type) {
		View view = null;
		PopupListView mPopupListView = null;
		if (type == 0) {
			mPopupListView = new PopupListView(this, null, provinceList, type);
		} else {
			mPopupListView = new PopupListView(this, null, cityList, type);
		}
		mPopupListView.setPopupListViewInterface(this);

		int width = myinformation_ProvinceSP.getMeasuredWidth();
		int height = myinformation_ProvinceSP.getMeasuredHeight();

		popWin = new PopupWindow(mPopupListView, width, height * 4, false);
		// A background drawable together with focusability lets the popup take touches and close
		// when the user touches outside it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		switch (type) {
		case 0:
			view = myinformation_ProvinceSP;
			break;
		case 1:
			view = myinformation_CitySP;
			break;
		default:
			break;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popWin.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] + height);
	}

	/**
	 * Opens a date picker at today's date and writes the choice into the first-game field as
	 * year-month-day with zero padding. The month is shifted by one because the picker counts
	 * months from zero, so month index 0 with day 5 is written as "01" and "05".
	 */
	private void showDate() {
		DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				String date = "";
				date = String.format("%1$02d-%2$02d-%3$02d", year,
						monthOfYear + 1, dayOfMonth);
				myinformation_FirstTimeET.setText(date);
			}
		};
		Calendar cal = Calendar.getInstance();
		new DatePickerDialog(this, d, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}


	/**
	 * Offers two choices in a list dialog: a camera shot (index 0) or a gallery image (index 1).
	 * Either path ends in a crop callback that stores the result in photoFile and shows it in the
	 * avatar view; a missing result shows a failure message.
	 */
	private void doPickPhotoAction() {
		final String[] items = new String[] { "拍照", "从相册中选择" };
		ContextThemeWrapper dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						switch (i) {
							case 0:
								// 拍照
								SimpleRxGalleryFinal.get()
										.init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
											@NonNull
											@Override
											public Activity getSimpleActivity() {
												return MyInformationActivity.this;
											}

											@Override
											public void onCropSuccess(@Nullable Uri uri) {
												// The camera crop gives a URI; its path becomes the
												// upload file.
												if (uri != null && uri.getPath() != null) {
													photoFile = new File(uri.getPath());
													myInformationAddIconRIV.setImageURI(uri);
												} else {
													showMessage("获取图片失败！");
												}
											}

											@Override
											public void onCropError(@NonNull String errorMsg) {
												showMessage(errorMsg);
											}

											@Override
											public void onCropCancel() {

											}
										}).openCamera();
								break;
							case 1:
								//从相册中选择
								RxGalleryFinalApi.getInstance(MyInformationActivity.this);
								RxGalleryFinalApi.onCrop(true)
										.openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
											@Override
											protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
											}
										})
										.onCropImageResult(new IRadioImageCheckedListener() {
											@Override
											public void cropAfter(Object t) {
												if (t == null) {
													showMessage("获取图片失败！");
												} else {
													photoFile = (File) t;
													myInformationAddIconRIV.setImageURI(Uri.fromFile(photoFile));
												}
											}

											@Override
											public boolean isActivityFinish() {
												return true;
											}
										});
								break;
						}

					}
				});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SimpleRxGalleryFinal.get().onActivityResult(requestCode,resultCode,data);
	}


}
