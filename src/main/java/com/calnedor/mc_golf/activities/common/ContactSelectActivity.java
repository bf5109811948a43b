/*
 * Lists the device's contacts that have a mainland mobile number so one can be picked, and
 * addAction returns the pick's name and phone to the calling activity with result code 999. A
 * background ContactThread reads phone contacts, then SIM contacts, keeps each one that passes
 * isMobileNO and the search box text, and posts the finished list to the Handler, which copies it
 * into the list the adapter shows. The search button reruns the whole load with the current text.
 * The Handler also refreshes the rows when message 803 arrives, the id given to ImageThread.
 */
package com.calnedor.mc_golf.activities.common;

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
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSelectActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;

	private XListView listView;
	private List<FriendAddPhoneBean> sourceList;
	private List<FriendAddPhoneBean> loadingList; // filled by ContactThread
	private ContactSelectAdapter adapter;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;

	private EditText mSearchET;
	private Button mSearchButton;

	private List<String> mImageList; // 图片链接列表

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

		mSearchButton = (Button) findViewById(R.id.searchBtn);
		mSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});

		listView = (XListView) findViewById(R.id.teamAddListView);
		// The adapter keeps sourceList and this activity; the Handler refills sourceList in place
		// rather than replacing it.
		adapter = new ContactSelectAdapter(context, sourceList, this);

		listView.setAdapter(adapter);
		// Pull-to-refresh is off, so the list reloads only through the search button.
		listView.setPullRefreshEnable(false);

		requestData();
	}

	private void requestData() {
		// The progress dialog is shown on the UI thread before the thread starts and is dismissed
		// by the Handler when a message arrives.
		mProgress.setLoadingMsg("正在读取，请耐心等1-2分钟");
		mProgress.show();
		new ContactThread().start();
	}

	/**
	 * Differs from 629 and 803, the other what values the same Handler switches on.
	 */
	private final int MSG_GET_CONTACTS = 222;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mProgress != null) {
				mProgress.dismiss();
			}

			switch (msg.what) {
			case MSG_GET_CONTACTS:
				sourceList.clear();
				// Copies from the thread's list, so a later load that assigns a new loadingList
				// does not change what is shown.
				sourceList.addAll((List<FriendAddPhoneBean>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 629:
				// Shows the server's message in a dialog whatever the code; a null bean shows the
				// network dialog.
				BaseBean basebean01 = (BaseBean) msg.obj;
				if (basebean01 != null) {
					if (Integer.valueOf(basebean01.code) == 1) {
						CustomView.showDialog(basebean01.msg, context);
					} else {
						CustomView.showDialog(basebean01.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 803:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Passes 803 as the message id, and the Handler answers that id by refreshing the rows.
	 */
	private void requestImagesData() {
		ImageThread imageThread = new ImageThread(mImageList, mHandler,
				803);
		imageThread.start();
	}

	class ContactThread extends Thread {
		@Override
		public void run() {
			// A new list is filled with phone contacts and then SIM contacts in that order. It
			// replaces the shown list only once MSG_GET_CONTACTS reaches the Handler.
			synchronized (ContactSelectActivity.this) {
				// Holding the activity's lock, a thread started by a second search waits until
				// this one has posted its list, so loadingList is never replaced while another
				// thread is adding to it.
				loadingList = new ArrayList<FriendAddPhoneBean>();
				getPhoneContacts();
				getSIMContacts();
				mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_CONTACTS, loadingList));
			}
		};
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

	private static int msgWhat;
	private static String url;

	@Override
	public BaseBean getBeanProperty(String resultStr) {

		// Every what value, 629 or any other, is parsed as a plain BaseBean.
		switch (msgWhat) {
		case 629:
		default:
			return BaseBean.parseBaseBean(resultStr);
		}
	}

	/**
	 * Returns the chosen name under "username" and the phone under "phone" with result code 999,
	 * then closes.
	 */
	public void addAction(String userName, String userPhone) {
		Intent intent = new Intent();
		intent.putExtra("username", userName);
		intent.putExtra("phone", userPhone);
		setResult(999, intent);
		finish();
	}
	
	/**
	 * 得到手机通讯录联系人信息
	 * */
	private void getPhoneContacts() {
		ContentResolver resolver = ContactSelectActivity.this.getContentResolver(); 

		// 获取手机联系人
		Uri PHONES_CONTACT_URI = Contacts.CONTENT_URI;
		String[] PHONES_CONTACT_PROJECTION = new String[] {  
		    Contacts._ID,  
		    Contacts.DISPLAY_NAME,  
		}; 
		// Reads every contact's id and name; the numbers come from a second query made for each
		// contact.
		Cursor phoneContactsCursor = resolver.query(PHONES_CONTACT_URI,PHONES_CONTACT_PROJECTION, null, null, null); 
		
		if (phoneContactsCursor != null && phoneContactsCursor.moveToFirst()) { 
			do{
				//得到联系人ID
			    Long contactId =   
			    		phoneContactsCursor.getLong(0); 
			    //得到联系人名称
			    String contactName = phoneContactsCursor.getString(1); 
			    
			  //得到联系人电话
				Cursor phone = resolver.query(Phone.CONTENT_URI,new String[]{Phone.NUMBER}, 
						Phone.CONTACT_ID +" = " + contactId, null, null); 
				// Only the first number row of each contact is used, and a contact with none keeps
				// the empty string and is skipped; that continue sits in a do-while, so it jumps
				// to moveToNext and the loop still advances.
				String contactNum = "";
				if(phone != null && phone.moveToFirst()) {  
					contactNum = phone.getString(0);  
				} 
				// The inner cursor is closed on every pass, so one cursor per contact is not left
				// open.
				if (phone != null) {
					phone.close();
				}
				
				//号码为空时跳过
				if (TextUtils.isEmpty(contactNum))
					continue;
				
				// Dashes and spaces are stripped before matching, so "139-1234 5678" becomes
				// "13912345678".
				String mPhone = contactNum.replaceAll("-", "").replaceAll(" ",
						"");
				FriendAddPhoneBean phoneItem = new FriendAddPhoneBean();
				phoneItem.setUsername(contactName);
				phoneItem.setPhone(mPhone);
				
				// The search text is read again for each contact on the background thread; empty
				// text keeps every mobile number.
				String searchStr = mSearchET.getText().toString().trim();

				// Only numbers that pass isMobileNO are kept; with search text, a contact is also
				// kept only when its name or stripped number contains that text.
				if (isMobileNO(mPhone)) {
					if(!searchStr.equals("")){
						if (contactName.contains(searchStr) || mPhone.contains(searchStr)){
							loadingList.add(phoneItem);
						}
					}else{
						loadingList.add(phoneItem);
					}
				}
			}while(phoneContactsCursor.moveToNext());
		}  
		if (phoneContactsCursor != null) {
			phoneContactsCursor.close();
		}
	}
	
	private void getSIMContacts() {

		// Queries the SIM contacts provider; a null cursor simply skips the SIM step.
		Uri uri = Uri.parse("content://icc/adn");
		// Columns are read by position in PHONES_PROJECTION, using PHONES_DISPLAY_NAME_INDEX and
		// PHONES_NUMBER_INDEX.
		Cursor phoneCursor = ContactSelectActivity.this.getContentResolver().query(uri,PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			// A fresh cursor sits before the first row, so moveToNext visits every row, the first
			// included.
			while (phoneCursor.moveToNext()) {
				//得到手机号码
				String contactNum  = phoneCursor.getString(PHONES_NUMBER_INDEX);
				//当手机号码为空的或者为空字段 跳过当前循环  
				if(TextUtils.isEmpty(contactNum))
				    continue; 
				
				//得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
					 
				// Stripped and filtered exactly as for phone contacts; no duplicate check is made,
				// so a number stored on both the phone and the SIM is listed twice.
				String mPhone = contactNum.replaceAll("-", "").replaceAll(
						" ", "");
				FriendAddPhoneBean phoneItem = new FriendAddPhoneBean();
				phoneItem.setUsername(contactName);
				phoneItem.setPhone(mPhone);
				
				String searchStr = mSearchET.getText().toString().trim();

				if (isMobileNO(mPhone)) {
					if(!searchStr.equals("")){
						if (contactName.contains(searchStr) || mPhone.contains(searchStr)){
							loadingList.add(phoneItem);
						}
					}else{
						loadingList.add(phoneItem);
					}
				}
			}

			phoneCursor.close();
		}
    }
	
	/**
	 * Accepts exactly 11 digits starting with 13x, 14x, 15x except 154, 17x, 18x or 19x. Numbers
	 * with a country prefix such as "+86" are rejected.
	 */
	public boolean isMobileNO(String mobiles) {
		// Compiled again on every call, which is once per contact read; "15412345678" fails at the
		// third digit while "15812345678" passes.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Order matters: the two index constants below read positions 0 and 1 as the name and number,
	 * so reordering this array means updating them too.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {   
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };  
	
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;  
    private static final int PHONES_NUMBER_INDEX = 1;  
    
}
