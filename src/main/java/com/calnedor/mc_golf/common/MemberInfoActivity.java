/*
 * Shows one member's profile and lets the user add or delete them as a friend, set a note name, or
 * call them. onCreate finds the views, wires the buttons and immediately requests the profile.
 * Each network action fills a parameter list, sets the static url and msgWhat, and starts a
 * BaseThread; its JSON is parsed through getBeanProperty, and the reply reaches mHandler under the
 * same numeric code, where the views are updated. The note-name editor and the right-nav menu
 * share the popWin field. Both the back key and the left nav button finish with result code 999.
 */
package com.calnedor.mc_golf.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MemberInfoBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MemberInfoActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, PopupTopView.PopupTopViewInterface {

	private Context context;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	
	/**
	 * Rebuilt on each right-nav tap; handleItemClick indexes into it, so its order must match the
	 * rows passed to PopupTopView.
	 */
	private List<Map<String, Object>> mPopupList;
	/**
	 * Public so PopupMemberInfoView can dismiss it; holds whichever popup was opened last, either
	 * the menu or the note-name editor.
	 */
	public PopupWindow popWin;
	
	private CircleImageView memberInfoDetailIconCIV;	//头像图标
	private TextView memberInfoDetailTitleTV;			//姓名
	private TextView memberInfoDetailNotenameTV;		//备注名字
	private TextView memberInfoNotenameBtn;				//修改备注名字
	private TextView memberInfoDetailCityTV;			//地址
	private TextView memberInfoDetailAlmostTV;			//差点
	private TextView memberInfoDetailVeteranTV;			//球龄
	private TextView memberInfoDetailSignTV;			//个人签名
	
	private RelativeLayout memberInfoCjRL;
	private TextView memberInfoCjTV;
	private TextView memberInfoCj1TV;					//最近成绩1
	private TextView memberInfoCj2TV;					//最近成绩2
	private TextView memberInfoCj3TV;					//最近成绩3
	
	private Button memberInfoAddBtn;					//加好友
	private Button memberInfoMessageBtn;				//发私信
	private Button memberInfoCallBtn;					//打电话
	
	/**
	 * Stays null until a code 10 reply arrives; the note-name editor refuses to open while it is
	 * null.
	 */
	private MemberInfoBean detailbean;					//请求bean
	private String member_id;
	/**
	 * Keeps the submitted note name so the code 11 success branch can display it.
	 */
	private String gol_notename;
	
	
	/**
	 * Static, so it is shared by every instance of this screen.
	 */
	private static String url;
	/**
	 * getBeanProperty reads this when a reply's JSON is parsed, so it selects the parser of the
	 * most recently started request.
	 */
	private static int msgWhat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_detail);
		context = this;
		prepareView();
	}
	
	private void prepareView() {
		mNavLayout = (NavigationLayout)findViewById(R.id.memberInfoDetailNavLayout);
		mNavLayout.setNavTitle("详细资料");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);
		
		memberInfoDetailIconCIV = (CircleImageView)findViewById(R.id.memberInfoDetailIconCIV);
		memberInfoDetailTitleTV = (TextView)findViewById(R.id.memberInfoDetailTitleTV);
		memberInfoDetailNotenameTV = (TextView)findViewById(R.id.memberInfoDetailNotenameTV);
		memberInfoNotenameBtn= (TextView)findViewById(R.id.memberInfoNotenameBtn);
		memberInfoDetailCityTV = (TextView)findViewById(R.id.memberInfoDetailCityTV);
		memberInfoDetailAlmostTV = (TextView)findViewById(R.id.memberInfoDetailAlmostTV);
		memberInfoDetailVeteranTV = (TextView)findViewById(R.id.memberInfoDetailVeteranTV);
		memberInfoDetailSignTV = (TextView)findViewById(R.id.memberInfoDetailSignTV);
		
		memberInfoCjRL = (RelativeLayout)findViewById(R.id.memberInfoCjRL);
		memberInfoCjTV = (TextView)findViewById(R.id.memberInfoCjTV);
		memberInfoCj1TV = (TextView)findViewById(R.id.memberInfoCj1TV);
		memberInfoCj2TV = (TextView)findViewById(R.id.memberInfoCj2TV);
		memberInfoCj3TV = (TextView)findViewById(R.id.memberInfoCj3TV);
		
		memberInfoAddBtn = (Button)findViewById(R.id.memberInfoAddBtn);
		memberInfoMessageBtn = (Button)findViewById(R.id.memberInfoMessageBtn);
		memberInfoCallBtn = (Button)findViewById(R.id.memberInfoCallBtn);
		
		// Opens the note-name editor, prefilled with the note name currently on screen.
		memberInfoNotenameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPopupMemberInfoView(detailbean);
			}
		});
		
		memberInfoAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addFriendAction();
			}
		});
		
		memberInfoCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks for confirmation first, because ACTION_CALL dials the number at once rather
				// than opening the dialer.
				CustomView.showDialogSelect("确定要拨打电话吗？", context, new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+detailbean.getMobile_phone()));
						startActivity(intent);
					}
				});
			}
		});
		
		// Must be read before requestData, which sends it as the id parameter.
		member_id = getIntent().getStringExtra("member_id");
		
		// Created before the first request, because BaseThread is handed this dialog and mHandler
		// dismisses it on every reply.
		mProgress = new MyProgressDialog(this);
		requestData();
	}
	
	private void showPopupMemberInfoView(MemberInfoBean bean) {
		if(bean != null) {
			// Copies the displayed name into the bean, because a successful edit (case 11) updates
			// only the TextView; without this, reopening the editor would show the old name.
			bean.setNote_name(memberInfoDetailNotenameTV.getText().toString());
			PopupMemberInfoView view = new PopupMemberInfoView(MemberInfoActivity.this, null, bean);
			popWin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			// A background drawable is what lets a PopupWindow close on an outside touch or on
			// back.
			popWin.setBackgroundDrawable(new BitmapDrawable());
			popWin.setOutsideTouchable(true);
			popWin.setFocusable(true);
			// Resizes the window so the soft keyboard does not cover the note-name input.
			popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popWin.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
		}
	}
	
	
	/**
	 * Fetches the profile with GET, sending mid (the user's own account) and id (the viewed
	 * member); the reply is handled under code 10.
	 */
	private void requestData() {
		url = "m=account&a=show";
		msgWhat = 10;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));			//mid	Int	我的帐号ID
		pairsList.add(new BasicNameValuePair("id", member_id));		//id	Int	资料帐号ID

		baseThread = new BaseThread(mHandler, mProgress, url, "get",pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Called from the editor's submit button with the typed text. It reads detailbean.getId(), and
	 * the editor only opens once detailbean is non-null.
	 */
	public void editNotenameAction(String notename) {
		gol_notename = notename;
		url = "m=note&a=member";
		msgWhat = 11;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));	//mid	Int	我的帐号ID
		pairsList.add(new BasicNameValuePair("tid", detailbean.getId()));			//tid	Int	被标注帐号ID
		pairsList.add(new BasicNameValuePair("note_name", notename));		//note_name	String	备注名称

		baseThread = new BaseThread(mHandler, mProgress, url, "post",pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Sends member_id from the intent as rid, so it does not depend on detailbean being loaded.
	 */
	public void addFriendAction() {
		url = "m=friend&a=add";
		msgWhat = 608;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));			//mid	Int	我的帐号ID
		pairsList.add(new BasicNameValuePair("rid", member_id));		//rid	Int	对方帐号ID

		baseThread = new BaseThread(mHandler, mProgress, url, "get",pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Reached only from the menu row that handleRightNavBtn adds when is_friend is "1".
	 */
	public void delFriendAction() {
		url = "m=friend&a=del";
		msgWhat = 630;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));			//mid	Int	我的帐号ID
		pairsList.add(new BasicNameValuePair("rid", member_id));		//rid	Int	对方帐号ID

		baseThread = new BaseThread(mHandler, mProgress, url, "get",pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	
	Handler mHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog first, including codes that no case handles.
			mProgress.dismiss();
			switch (msg.what) {
			//个人详细 
			case 10:
				// A null bean (getBeanProperty returns null for null JSON) is reported as a
				// network problem.
				detailbean = (MemberInfoBean) msg.obj;
				if(detailbean != null) {
					// code must be numeric text; only 1 counts as success, and any other value
					// shows the server's msg.
					if(Integer.valueOf(detailbean.code)==1) {
						//加载头像
						ImageLoader loader = ImageLoader.getInstance();
						Bitmap bmp = loader.loadBitmapByUrl(detailbean.getUser_face());
						// If no bitmap comes back, the image view keeps whatever the layout gave
						// it.
						if(bmp != null) {
							memberInfoDetailIconCIV.setImageBitmap(bmp);
						}
						
						//加载文本信息
						memberInfoDetailTitleTV.setText(detailbean.getName());
						memberInfoDetailNotenameTV.setText(detailbean.getNote_name());
						// Province and city are joined with no separator, e.g. "A" + "B" shows
						// "AB".
						memberInfoDetailCityTV.setText(detailbean.getProvince()+detailbean.getCity());
						memberInfoDetailAlmostTV.setText(detailbean.getAlmost());
						memberInfoDetailVeteranTV.setText(detailbean.getVeteran());
						// A signature sent as the literal text "null" is shown as empty.
						memberInfoDetailSignTV.setText(detailbean.getSign().equals("null") ? "" : detailbean.getSign());
						
						// On one's own profile the add, call and score views are left unchanged.
						if(!Constans.getUId(context).equals(detailbean.getId())) {
							//不是自己，根据是否是好友做相应处理
							if(detailbean.getIs_friend().equals("1")) {
								memberInfoCallBtn.setVisibility(View.VISIBLE);
								memberInfoCjRL.setVisibility(View.VISIBLE);
								
								// Fills up to three score lines, each "date stadium total"; items
								// beyond the third are ignored, and lines with no item keep their
								// layout text.
								List<MemberInfoBean.MemberInfoChengjiItem> chengjiList = detailbean.getChengjiList();
								if(chengjiList != null) {
									if(chengjiList.size()>0) {
										MemberInfoBean.MemberInfoChengjiItem item = chengjiList.get(0);
										memberInfoCj1TV.setText(TimeUtils.getDate(item.getStart_time())+" "+item.getStadium_name()+" "+item.getZong());
									}
									
									if(chengjiList.size()>1) {
										MemberInfoBean.MemberInfoChengjiItem item = chengjiList.get(1);
										memberInfoCj2TV.setText(TimeUtils.getDate(item.getStart_time())+" "+item.getStadium_name()+" "+item.getZong());
									}
									
									if(chengjiList.size()>2) {
										MemberInfoBean.MemberInfoChengjiItem item = chengjiList.get(2);
										memberInfoCj3TV.setText(TimeUtils.getDate(item.getStart_time())+" "+item.getStadium_name()+" "+item.getZong());
									}
								}
								
							} else {
								// A non-friend gets only the add button, and their right-nav menu
								// has no delete row.
								memberInfoAddBtn.setVisibility(View.VISIBLE);
							}
						}

					} else {
						CustomView.showDialog(detailbean.msg, MemberInfoActivity.this);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", MemberInfoActivity.this);
				}
				
				break;
			//设置备注名
			case 11:
				BaseBean bean =  (BaseBean) msg.obj;
				if(bean != null) {
					if(Integer.valueOf(bean.code)==1) {
						
						// Here popWin is the note-name editor, since its submit button started
						// this request.
						popWin.dismiss();
						memberInfoDetailNotenameTV.setText(gol_notename);
						CustomView.showDialog(bean.msg, context);

					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			//加好友
			case 608:
				// Success and failure both just show the server message; is_friend and the buttons
				// stay unchanged until the profile is loaded again.
				bean =  (BaseBean) msg.obj;
				if(bean != null) {
					if(Integer.valueOf(bean.code)==1) {
						
						CustomView.showDialog(bean.msg, context);

					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				
				break;
			//删好友
			case 630:
				bean =  (BaseBean) msg.obj;
				if(bean != null) {
					if(Integer.valueOf(bean.code)==1) {

						// Resetting is_friend removes the delete row from the next menu and swaps
						// the call and score views for the add button.
						detailbean.setIs_friend("0");
						memberInfoCallBtn.setVisibility(View.GONE);
						memberInfoCjRL.setVisibility(View.GONE);
						memberInfoAddBtn.setVisibility(View.VISIBLE);
						CustomView.showDialog(bean.msg, context);

					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handleLeftNavBtn() {
		Intent data = new Intent();
		// Returns code 999 with an empty intent, the same result as the back key in onKeyDown.
		setResult(999, data);
		finish();
	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void handleRightNavBtn() {
		
		// Example: for a friend, index 0 is 删好友 and index 1 is 备注名; otherwise 备注名 alone is index
		// 0. With no profile loaded, choosing 备注名 does nothing, because showPopupMemberInfoView
		// ignores null.
		mPopupList = new ArrayList<Map<String,Object>>();
		if(detailbean != null && "1".equals(detailbean.getIs_friend())) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hasicon",false);
			map.put("value", "删好友");
			mPopupList.add(map);
		}
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hasicon",false);
			map.put("value", "备注名");
			mPopupList.add(map);
		}
		PopupTopView view = new PopupTopView(context, null, mPopupList);
		view.setPopupTopViewInterface(this);
		popWin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		// Drops below the right nav button, shifted 3 pixels down.
		popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3); //声明基于rightBtn的位置显示
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean;
		if(json == null) {
			bean = null;
		} else {
			switch (msgWhat) {
			case 10:
				bean = MemberInfoBean.parseMemberInfoBean(json);
				break;
			default:
				bean = BaseBean.parseBaseBean(json);
				break;
			}
		}
		return bean;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A repeat count of 0 means a held-down key finishes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent data = new Intent();
			setResult(999, data);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void handleItemClick(int index) {
		// The menu is dismissed before acting, so the note-name editor can take over popWin; rows
		// are told apart by their label text, not by index.
		Map<String, Object> map = mPopupList.get(index);
		if(popWin != null)
			popWin.dismiss();
		
		if(map.get("value").equals("删好友")) {
			delFriendAction();
		}
		if(map.get("value").equals("备注名")) {
			showPopupMemberInfoView(detailbean);
		}
	}
	
}
