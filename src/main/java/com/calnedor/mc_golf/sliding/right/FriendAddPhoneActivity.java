package com.calnedor.mc_golf.sliding.right;

import android.content.ContentResolver;
import android.content.Context;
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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;
import com.calnedor.mc_golf.bean.PhoneCheckListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Collects mobile numbers from the phone contacts and the SIM that match the search text, posts
 * them to the server, then lists the server's answer with its app_use flag.
 */
public class FriendAddPhoneActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    private Context context;

    private static String url;
    private BaseThread baseThread;
    private static int msgWhat;

    private MyProgressDialog mProgress;

    private EditText mSearchET;
    private ListView listView;
    private FriendAddPhoneAdapter adapter;
    private List<FriendAddPhoneBean> sourceList;
    private List<String> mImageList;


    /**
     * The column order defines the index constants below: display name is 0 and number is 1. The
     * SIM query reuses this projection, so both cursors read the same indexes.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;



    // 线程发过来的消息
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mProgress != null)
                mProgress.dismiss();
            switch (msg.what) {

                case 631:
                    PhoneCheckListBean checkBean = (PhoneCheckListBean) msg.obj;
                    if (checkBean != null) {
                        if (Integer.valueOf(checkBean.code) == 1) {
                            // The local contact list is replaced by the server's answer. Entries
                            // whose is_error is not "0" are dropped.
                            sourceList.clear();
                            List<PhoneCheckListBean.PhoneCheckBean> phoneCheckList = checkBean.getList();
                            for (int i = 0; i < phoneCheckList.size(); i++) {
                                PhoneCheckListBean.PhoneCheckBean tempbean = phoneCheckList.get(i);
                                if(tempbean.getIs_error().equals("0")) {
                                    FriendAddPhoneBean bean = new FriendAddPhoneBean();
                                    bean.setUsername(tempbean.getName());
                                    bean.setPhone(tempbean.getMobile());
                                    bean.setApp_use(tempbean.getApp_use());
                                    sourceList.add(bean);
                                }
                            }
                            // Sorted by app_use, descending. With values "1" and "0", the "1" rows
                            // come first, and because the sort is stable, ties keep the server
                            // order. Each value has to parse as an integer.
                            Collections.sort(sourceList, new Comparator<FriendAddPhoneBean>() {
                                @Override
                                public int compare(FriendAddPhoneBean lhs, FriendAddPhoneBean rhs) {
                                    return Integer.parseInt(rhs.getApp_use()) - Integer.parseInt(lhs.getApp_use());
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } else {
                            CustomView.showDialog(checkBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;

                // Reply to addAction. Only the message is shown, and the list stays as it is.
                case 629:
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            CustomView.showDialog(bean.msg, context);

                        } else {

                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case 803:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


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

        mSearchET = (EditText) findViewById(R.id.teamAddSearchET);
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The send action rebuilds the whole list from the device. The search text filters
                // contacts locally before they are submitted.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    requestData();
                    handled = true;
                }
                return handled;
            }
        });

        listView = (ListView) findViewById(R.id.teamAddListView);

        adapter = new FriendAddPhoneAdapter(context, sourceList, this);
        listView.setAdapter(adapter);


        requestData();
    }


    // 请求数据
    private void requestData() {
        // Order matters. The list is cleared, filled from the phone and then the SIM, and only
        // then submitted, because submitCheck sends whatever sourceList holds at that moment. A
        // number found in both places is added twice.
        sourceList.clear();
        getPhoneContacts();
        getSIMContacts();
        submitCheck();
    }

    private void submitCheck() {
        // This url is a local variable, unlike addAction, which writes the static field. msgWhat
        // is still the shared static.
        String url = "m=txl&a=check";
        msgWhat = 631;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();

        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        // Indexed pairs keep each name with its number. Two contacts give name[0], mobile[0],
        // name[1], mobile[1]. An empty list sends only mid.
        for(int i = 0; i < sourceList.size(); i++) {
            FriendAddPhoneBean bean = sourceList.get(i);
            pairsList.add((new BasicNameValuePair("name[" + i + "]", bean.getUsername())));
            pairsList.add((new BasicNameValuePair("mobile[" + i + "]", bean.getPhone())));
        }

        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    private void requestImagesData() {
        ImageThread thread = new ImageThread(mImageList, mHandler, 803);
        thread.start();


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
    public BaseBean getBeanProperty(String json) {
        BaseBean bean = null;
        switch (msgWhat) {
            case 631:
                bean = PhoneCheckListBean.parsePhoneCheckListBean(json);
                break;
            default:
                bean = BaseBean.parseBaseBean(json);
                break;
        }
        return bean;
    }

    /**
     * username is not sent; only mid and mobile go out. The reply comes back as 629.
     */
    public void addAction(String username, String phone) {
        url = "m=friend&a=txl";
        msgWhat = 629;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("mobile", phone));

        baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void getPhoneContacts() {

        ContentResolver resolver = context.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        // When query returns null, nothing is added.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为""时，剔除
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);


                FriendAddPhoneBean bean = new FriendAddPhoneBean();
                bean.setUsername(contactName);
                bean.setPhone(phoneNumber);
                // The filter uses the trimmed search text and a case-sensitive contains on the raw
                // number or name. For example, "139" keeps "13912345678". Only numbers that pass
                // isMobileNO are kept at all.
                String search = mSearchET.getText().toString().trim();
                if(isMobileNO(phoneNumber)) {
                    if(!search.equals("")) {
                        if(contactName.contains(search) || phoneNumber.contains(search))
                        sourceList.add(bean);
                    } else {
                        sourceList.add(bean);
                    }
                }


            }

            phoneCursor.close();
        }
    }

    private void getSIMContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空或者为""时，剔除
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);

                FriendAddPhoneBean bean = new FriendAddPhoneBean();
                bean.setUsername(contactName);
                bean.setPhone(phoneNumber);
                String search = mSearchET.getText().toString().trim();
                if(isMobileNO(phoneNumber)) {
                    if(!search.equals("")) {
                        if(contactName.contains(search) || phoneNumber.contains(search))
                            sourceList.add(bean);
                    } else {
                        sourceList.add(bean);
                    }
                }

            }
            phoneCursor.close();
        }
    }

    /**
     * The whole string must match. A number containing spaces or dashes, or beginning with a
     * country code, is rejected.
     */
    public boolean isMobileNO(String mobiles) {
        // 11 digits starting with 13x, 14x, 15x (except 154), 17x, 18x or 19x
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
