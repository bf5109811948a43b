/*
 * Builds a list of contacts from the phone's contacts provider and the SIM provider and lets the
 * user return one to the calling screen. requestData clears the shared sourceList, then appends
 * phone and SIM rows whose normalized number passes isMobileNO and, when the search box has text,
 * whose name or number contains it. ContactSelectAdapter draws that same list, and its add button
 * calls addAction, which returns the name and phone with result code 999. The search box reruns
 * requestData on the IME send action. The handler dismisses the progress dialog and reacts to
 * codes 803 and 629.
 */
package com.calnedor.mc_golf.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSelectActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{

	private MyProgressDialog 	mProgress;

	private Context			context;
	private ListView		listView;
	private EditText		mSearchET;
	private ContactSelectAdapter 	adapter;
	private BaseThread		baseThread;
	/**
	 * The same instance is handed to the adapter, so requestData changes it in place and then
	 * notifies; swapping in a new list would leave the adapter showing the old one.
	 */
	private List<FriendAddPhoneBean> sourceList;
	/**
	 * Passed to ImageThread by requestImagesData; nothing in this class adds entries.
	 */
	private List<String> 	mImageList; 
	private static String 	url		= null;
	private static int 		msgWhat = 0;

	/**
	 * The column order fixes the index constants below: display name at 0 and number at 1. The
	 * photo id and contact id are queried but never read.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	private static final int 	  PHONES_DISPLAY_NAME_INDEX = 0 ;
	private static final int 	  PHONES_NUMBER_INDEX		= 1 ;
	
	/**
	 * Every message dismisses the progress dialog before dispatch. 803, the code requestImagesData
	 * gives ImageThread, refreshes the adapter. 629 shows the BaseBean's message, or a network
	 * notice when obj is null.
	 */
	Handler mHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			if (mProgress != null) {
				mProgress.dismiss();
			}
			switch (msg.what) {
     		case 803:
     			adapter.notifyDataSetChanged();
     			break;
     		case 629:
     			BaseBean baseBean = (BaseBean)msg.obj;
				if (baseBean != null) {
					// code must parse as an integer, though both branches show the same dialog.
					if (Integer.valueOf(baseBean.code) == 1) {
						CustomView.showDialog(baseBean.msg, context);
					}else {
						CustomView.showDialog(baseBean.msg, context);
					}
				}else {
					CustomView.showDialog("您的网络不给力！", context);
				}
     			break;
			default:
				break;
			}  
		}  
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_add);
		context = this;
		
		mProgress = new MyProgressDialog(this); 
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.teamAddNavLayout);
		mNavLayout.setNavTitle("通讯录");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		sourceList = new ArrayList<FriendAddPhoneBean>();
		mImageList = new ArrayList<String>();

		mSearchET = (EditText) findViewById(R.id.teamAddSearchET);
		// Only the send action starts a search; other actions return false so the editor handles
		// them as usual.
		mSearchET.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					requestData();
					return true;
				}
				return false;
			}
		});
		listView = (ListView) findViewById(R.id.teamAddListView);
		adapter = new ContactSelectAdapter(context, sourceList, ContactSelectActivity.this);
		listView.setAdapter(adapter);
		
		// The first load runs with empty search text, so it lists every contact whose number
		// passes isMobileNO.
		requestData();
	}

	//获取通讯录数据
	private void requestData() {
		// Clearing first stops repeated searches from piling up rows; phone contacts come before
		// SIM contacts, and a number in both appears twice because nothing removes duplicates.
		sourceList.clear();
		getPhoneContacts();
		getSIMContacts();
		adapter.notifyDataSetChanged();
	}
	
	private void requestImagesData() {
		ImageThread imageThread = new ImageThread(mImageList, mHandler, 803);
		imageThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String dataJSONStr) {
		// Parses a JSON response into a BaseBean through BaseBean.parseBaseBean.
		return BaseBean.parseBaseBean(dataJSONStr);
	}
	
	public void addAction(String username,String phone) {
		Intent it = new Intent();
		it.putExtra("username", username);
		it.putExtra("phone", phone);
		// The caller has to check for result code 999 and read the username and phone extras.
		setResult(999, it);
		finish();
	}
	
	/**得到手机通讯录联系人信息**/  
    private void getPhoneContacts() {  
        ContentResolver resolver = context.getContentResolver();  
  
        // 获取手机联系人  
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);  
        if (phoneCursor != null) {  
            // Rows with an empty number are skipped; the others lose hyphens and spaces, e.g.
            // "138-1234 5678" becomes "13812345678", before filtering.
            while (phoneCursor.moveToNext()) {  
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
                if (!TextUtils.isEmpty(phoneNumber))  { 
                	phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
                	// 得到联系人名称  
                	String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);  
                	
                	FriendAddPhoneBean bean = new FriendAddPhoneBean();
                	bean.setUsername(contactName);
                	bean.setPhone(phoneNumber);
                	
                	//搜索文字
                	String str = mSearchET.getText().toString().trim();
                	//过滤非手机号码
                	if(isMobileNO(phoneNumber)){
                		// Empty trimmed search text keeps every mobile number; otherwise the match
                		// is a case-sensitive substring test on the name or the normalized number.
                		// The search text is read again for each row.
                		if (!str.equals("")) {
                			if (contactName.contains(str) || phoneNumber.contains(str)) {
                				sourceList.add(bean);
							}
                		}else {
        					sourceList.add(bean);
        				}
                	}
                	
                	
                }
            }  
            phoneCursor.close();  
        }  
    }  
    
 
    /** 
     * 得到手机SIM卡联系人人信息 
     */  
    private void getSIMContacts() {  
        ContentResolver resolver = context.getContentResolver();  
        // 获取Sims卡联系人  
        Uri uri = Uri.parse("content://icc/adn");  
        // Queries the SIM provider with the same projection; a null cursor adds no SIM contacts.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);  
  
        if (phoneCursor != null) {  
            while (phoneCursor.moveToNext()) {  
                // 得到手机号码  
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
                // 当手机号码为空的或者为空字段 跳过当前循环  
                if (!TextUtils.isEmpty(phoneNumber)) {
                	// 得到联系人名称  
                	String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
                	// Same steps as the phone loop, with the name read before the number is
                	// normalized.
                	phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
                	FriendAddPhoneBean bean = new FriendAddPhoneBean();
                	bean.setUsername(contactName);
                	bean.setPhone(phoneNumber);
                	
                	//搜索文字
                	String str = mSearchET.getText().toString().trim();
                	//过滤非手机号码
                	if(isMobileNO(phoneNumber)){
                		if (!str.equals("")) {
                			if (contactName.contains(str) || phoneNumber.contains(str)) {
                				sourceList.add(bean);
							}
                		}else {
        					sourceList.add(bean);
        				}
                	}
                	
                }  
            }  
  
            phoneCursor.close();  
        }  
    }
    
    // 验证手机格式
    public boolean isMobileNO(String mobiles) {
    	// Matches the whole string as exactly 11 digits: 13, 14, 17, 18 or 19 plus any digit, or
    	// 15 plus any digit but 4, then 8 more digits. "15812345678" passes; "15412345678" and
    	// "+8613812345678" fail.
    	Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
    	Matcher m = p.matcher(mobiles);
    	return m.matches();
    }
}
