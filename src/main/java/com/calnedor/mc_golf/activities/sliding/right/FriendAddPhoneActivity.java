package com.calnedor.mc_golf.activities.sliding.right;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;
import com.calnedor.mc_golf.bean.PhoneCheckListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机通讯录
 */
public class FriendAddPhoneActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;
    private MyProgressDialog mProgress;//加载dialog
    private EditText mSearchET;//搜索关键词
    private ListView listView;
    private FriendAddPhoneAdapter adapter;
    private List<FriendAddPhoneBean> sourceList;
    private List<String> mImageList;//图片URL

    /**
     * Static and shared by every instance. submitCheck and addAction set msgWhat before starting a
     * thread so getBeanProperty picks the right parser.
     */
    private static String url; //接口地址
    private static int msgWhat; //请求代码 （成功以后需要做什么操作）
    private BaseThread baseThread; // 线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_add);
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
        mSearchET = (EditText) findViewById(R.id.teamAddSearchET);//添加搜索事件
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_SEND:
                    // A search rereads all contacts, applying the keyword while reading.
                    requestData();
                    return true;
                default:
                    return false;
                }
            }
        });
        listView = (ListView) findViewById(R.id.teamAddListView);
        adapter = new FriendAddPhoneAdapter(context, sourceList, this);
        listView.setAdapter(adapter);
        requestData();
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

    /**
     * Kept apart from the server codes 629, 631 and 803 handled below.
     */
    private final int MSG_GET_CONTACTS = 222;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // The dialog stays up here because submitCheck continues the same load.
            case MSG_GET_CONTACTS:
                submitCheck(); //提交验证
                break;
            case Constans.friendAddPhoneMsgWhat:
                if (null != mProgress) {
                    mProgress.dismiss();
                }
                BaseBean result1 = (BaseBean) msg.obj;
                if (result1 != null) {
                    if (Integer.valueOf(result1.code) == 1) {
                        CustomView.showDialog(result1.msg, context);
                    } else {
                        CustomView.showDialog(result1.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            case Constans.friendPhoneCheckMsgWhat:
                if (null != mProgress) {
                    mProgress.dismiss();
                }
                PhoneCheckListBean result2 = (PhoneCheckListBean) msg.obj;
                if (result2 != null) {
                    if (Integer.valueOf(result2.code) == 1) {
                        // The server result replaces the local list. Only entries whose is_error
                        // is "0" are kept.
                        sourceList.clear();
                        List<PhoneCheckListBean.PhoneCheckBean> cheblist = result2.getList();
                        for (int i = 0; i < cheblist.size(); i++) {
                            PhoneCheckListBean.PhoneCheckBean phoneCheckBean = cheblist.get(i);
                            if (phoneCheckBean.getIs_error().equals("0")) {
                                FriendAddPhoneBean friend = new FriendAddPhoneBean();
                                friend.setUsername(phoneCheckBean.getName());
                                friend.setPhone(phoneCheckBean.getMobile());
                                friend.setApp_use(phoneCheckBean.getApp_use());
                                friend.setFriend_status(phoneCheckBean.getFriend_status());
                                sourceList.add(friend);
                            }
                        }
                        // Sorts by app_use descending, so "1" rows come before "0" rows, and
                        // app_use must be an integer string. The sort is stable, so equal values
                        // keep the server's order.
                        Collections.sort(sourceList, new Comparator<FriendAddPhoneBean>() {

                            @Override
                            public int compare(FriendAddPhoneBean lhs, FriendAddPhoneBean rhs) {
                                return Integer.parseInt(rhs.getApp_use())
                                        - Integer.parseInt(lhs.getApp_use());
                            }
                        });
                        adapter.notifyDataSetChanged();

                    } else {
                        CustomView.showDialog(result2.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            case 803: // 头像加载完成
                if (null != mProgress) {
                    mProgress.dismiss();
                }
                adapter.notifyDataSetChanged();
                submitCheck();
                break;
            }

        }
    };

    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        // 631 gives a phone check list bean, while 629 and anything else give a plain BaseBean.
        if (msgWhat == Constans.friendPhoneCheckMsgWhat) {
            return PhoneCheckListBean.parsePhoneCheckListBean(jsonStr);
        } else {
            return BaseBean.parseBaseBean(jsonStr);
        }
    }

    /**
     * Shows the dialog on the UI thread, then reads contacts on ContactThread. The load continues
     * through MSG_GET_CONTACTS to submitCheck and ends in the 631 case, which dismisses the
     * dialog.
     */
    private void requestData() {
        mProgress.setLoadingMsg("正在读取，请耐心等1-2分钟");
        mProgress.show();
        ContactThread thread = new ContactThread();
        thread.start();

    }

    private void submitCheck() {
        msgWhat = Constans.friendPhoneCheckMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 用户id
        params.add(new BasicNameValuePair("mid", Constans.getUId(this)));

        // Indexed pairs keep names and numbers aligned: the first contact goes as name[0] and
        // mobile[0]. An empty list sends only mid.
        for (int i = 0; i < sourceList.size(); i++) {
            FriendAddPhoneBean friend = sourceList.get(i);
            params.add(new BasicNameValuePair("name[" + i + "]", friend.getUsername()));
            params.add(new BasicNameValuePair("mobile[" + i + "]", friend.getPhone()));
        }
        // The endpoint is passed directly, so the static url field is left as it is.
        BaseThread thread = new BaseThread(mHandler, mProgress, "m=txl&a=check", "post", params,
                msgWhat, true);
        thread.setThreadBeanListener(this);
        thread.start();

    }

    /**
     * 请求头像数据
     */
    private void requestImagesData() {
        ImageThread thread = new ImageThread(mImageList, mHandler, 803);
        thread.start();
    }

    /**
     * Adds a contact by name and mobile. The reply arrives in the 629 case.
     */
    public void addAction(String name, String mobile) {
        url = "m=friend&a=txl";
        msgWhat = Constans.friendAddPhoneMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 用户id
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // 手机号码和姓名
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("real_name", name));
        baseThread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    /**
     * Runs off the UI thread because contact queries can be slow, and the message hands control
     * back to mHandler. sourceList is refilled here, but the adapter is only notified after the
     * 631 reply.
     */
    class ContactThread extends Thread {
        public void run() {
            // Cleared first so repeated searches do not accumulate entries.
            sourceList.clear();
            getPhoneContacts();
            getSIMContacts();
            mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_CONTACTS));
        }
    }

    /**
     * Column positions within PHONES_PROJECTION: 0 is display_name and 1 is data1.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final String[] PHONES_PROJECTION = new String[] { "display_name",
            "data1", "photo_id", "contact_id" };

    /**
     * 读取本机通讯录
     */
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();

        // 获取手机联系人
        Cursor contactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[] { "_id", "display_name" }, null, null, null);

        // Only the first phone row of each contact is used. Contacts without a number are skipped.
        if (contactCursor != null && contactCursor.moveToFirst()) {
            do {
                Long contactId = contactCursor.getLong(0);
                // 得到联系人名称
                String contactName = contactCursor.getString(1);

                // 得到该联系人的第一个手机号码
                Cursor phoneCursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "data1" },
                        "contact_id=" + contactId, null, null);
                String phoneNumber = "";
                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    phoneNumber = phoneCursor.getString(0);
                }
                // 当手机号码为空时跳过
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Dashes and spaces are removed before validation, so "139-00 00" becomes
                    // "1390000".
                    phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "");

                    FriendAddPhoneBean friend = new FriendAddPhoneBean();
                    friend.setUsername(contactName);
                    friend.setPhone(phoneNumber);
                    String keywords = mSearchET.getText().toString().trim();
                    // 首先判断指定的字符串是否为一个合法的手机号码
                    if (isMobileNO(phoneNumber)) {
                        if (!keywords.equals("")) {
                            // Matching is a case-sensitive substring test on either the name or
                            // the number. An empty keyword keeps every valid mobile.
                            if (contactName.contains(keywords) || phoneNumber.contains(keywords)) {
                                sourceList.add(friend);
                            }
                        } else {
                            sourceList.add(friend);
                        }

                    }
                }
            } while (contactCursor.moveToNext());
        }

    }

    /**
     * 得到SIM卡联系人人信息
     */
    private void getSIMContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // SIM contacts come from the icc/adn provider. A null cursor adds nothing.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            // moveToNext from the initial position visits every row, including the first.
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                FriendAddPhoneBean friend = new FriendAddPhoneBean();
                friend.setUsername(contactName);
                friend.setPhone(phoneNumber);
                // 首先判断指定的字符串是否为一个合法的手机号码
                String keywords = mSearchET.getText().toString().trim();
                if (isMobileNO(phoneNumber)) {
                    if (!keywords.equals("")) {
                        if (contactName.contains(keywords) || phoneNumber.contains(keywords)) {
                            sourceList.add(friend);
                        }
                    } else {
                        sourceList.add(friend);
                    }

                }
            }

            phoneCursor.close();
        }
    }

    /**
     * Accepts exactly 11 digits starting with 13x, 14x, 15x except 154, 17x, 18x or 19x. For
     * example, "15900000000" matches, while "15400000000" and "+8613..." do not. The comma
     * in the character class only excludes a comma.
     */
    public boolean isMobileNO(String mobiles) {
        String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";

        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
