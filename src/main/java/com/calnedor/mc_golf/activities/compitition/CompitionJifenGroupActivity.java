/*
 * Shows a match's sign-ups as letter-keyed groups of players in an expandable list, lets the user
 * tick players into one group, and posts that group or a newly added player to the server.
 * requestData loads the groups into two lists: originListuser keeps the full result, and listuser
 * is what the adapter shows. actionSearch rebuilds listuser from originListuser as the search text
 * changes. Ticked players live in selectmap, and the four text slots are redrawn from it. Every
 * request goes through BaseThread and returns to mHandler, and the static msgWhat chooses how
 * getBeanProperty parses the reply.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.ContactSelectActivity;
import com.calnedor.mc_golf.adapter.CompititionMemberGroupAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyLetterSortView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.TabRadioButton;
import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分赛
 */
public class CompitionJifenGroupActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, View.OnClickListener {

    private Context context;
    private String id;
    /**
     * These come from the launching intent's extras. have_num must parse as an integer, because
     * selectMemberListener uses it as the most players one group may hold.
     */
    private String group_id, match_round, have_num, mTimeType;
    CompititionMemberGroupAdapter adapter;
    /**
     * This is the list the adapter displays, so it is only ever changed in place and then followed
     * by notifyDataSetChanged.
     */
    List<CompititionGroupDivideItemListBean> listuser = new ArrayList<>();
    /**
     * Holds the unfiltered groups from the last successful load. After a load it holds the same
     * group objects as listuser, so the search filter copies groups instead of changing them.
     */
    List<CompititionGroupDivideItemListBean> originListuser = new ArrayList<>();


    ExpandableListView elv;
    private Button compititionJifenGroupBtn;
    private TextView compititionMemberGroupText1;
    private TextView compititionMemberGroupText2;
    private TextView compititionMemberGroupText3;
    private TextView compititionMemberGroupText4;
    /**
     * Maps a selected player's id to the name shown in the four slots. Its keys become the
     * comma-joined sign_str sent by requestGroup.
     */
    public Map<String, String> selectmap = new HashMap<String, String>();
    /**
     * Set by each request just before its thread starts and read back in getBeanProperty. Parsing
     * therefore follows whichever request was started last.
     */
    private static int msgWhat;
    private static String url;
    private CompititionDetailBean detailbean;
    private BaseThread baseThread;
    private EditText mNameInput, mMobileInput;
    private View mPopupView;
    private PopupWindow mPopupWindow;
    private MyProgressDialog mProgress;
    @BindView(R.id.toast_letter)
    TextView mToastLetter;
    @BindView(R.id.view_letter)
    MyLetterSortView mViewLetter;
    @BindView(R.id.searchET)
    EditText mSearchET;
    @BindView(R.id.searchBtn)
    Button mSearchBtn;
    @BindView(R.id.shangRadioButton)
    TabRadioButton mShangRadioButton;
    @BindView(R.id.xiaRadioButton)
    TabRadioButton mXiaRadioButton;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_jifen_group);
        // Binding must happen before prepareView, because initExtraView and requestData use the
        // injected views.
        ButterKnife.bind(this);
        context = this;
        mProgress = new MyProgressDialog(this);
        match_round = getIntent().getExtras().getString("match_round");
        group_id = getIntent().getExtras().getString("group_id");
        have_num = getIntent().getExtras().getString("have_num");
        mTimeType = getIntent().getExtras().getString("timeType");
        // The serializable "bean" extra is required; its id becomes match_id in every request.
        detailbean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
        id = detailbean.getId();
        prepareView();
    }

    @Override
    public void handleNavTitle() {
    }

    @Override
    public BaseBean getBeanProperty(String response) {
        // A null response parses to null, which the handler reports as a network failure.
        if (response == null) {
            return null;
        }
        // Only the group-list request (233) returns grouped players; every other reply only needs
        // the code and msg of a BaseBean.
        return msgWhat == 233 ? CompititionGroupDivideBean.parseCompititionGroupDivideBean(response) : BaseBean.parseBaseBean(response);
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);

        mNavLayout.setNavTitle("分组管理");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(this);

        elv = (ExpandableListView) findViewById(R.id.elv_showCompititionUser);

        compititionJifenGroupBtn = (Button) findViewById(R.id.compititionJifenGroupBtn);
        compititionJifenGroupBtn.setOnClickListener(this);

        compititionMemberGroupText1 = (TextView) findViewById(R.id.compititionMemberGroupText1);
        compititionMemberGroupText2 = (TextView) findViewById(R.id.compititionMemberGroupText2);
        compititionMemberGroupText3 = (TextView) findViewById(R.id.compititionMemberGroupText3);
        compititionMemberGroupText4 = (TextView) findViewById(R.id.compititionMemberGroupText4);

        //没有才新建
        if (adapter == null) {
            // The adapter gets the live listuser and this activity, so later in-place changes to
            // listuser show up after notifyDataSetChanged.
            adapter = new CompititionMemberGroupAdapter(listuser, context, this);
        }
        elv.setAdapter(adapter);
        initExtraView();
        requestData();
    }

    private void initExtraView() {
        mViewLetter.setToastView(mToastLetter);
        mViewLetter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The sidebar gives a letter, the adapter maps it to a group index, and -1 means
                // no group has that letter, so the list does not move.
                int position = adapter.getPositionForGroup(s);
                if (position != -1) {
                    elv.setSelectedGroup(position);
                }
            }
        });
        // A timeType of "1" checks the second button and anything else checks the first. This runs
        // before the change listener is attached, so it starts no request; the first load comes
        // from prepareView.
        if (!mTimeType.equals("1")) {
            mShangRadioButton.setChecked(true);
        } else {
            mXiaRadioButton.setChecked(true);
        }


        mRadioGroup.setVisibility(View.VISIBLE);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Clearing the search first makes the reloaded groups appear unfiltered. Both
                // buttons reload, and requestData reads which button is checked to send time_type.
                mSearchET.setText("");
                switch (checkedId) {
                    case R.id.shangRadioButton:
                        requestData();
                        break;
                    default:
                        requestData();
                        break;
                }

            }
        });
    }

    /**
     * Re-filters on every keystroke. It is detached in requestData and attached again only after a
     * successful load, so the list is never filtered while it is being refilled.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            actionSearch();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void actionSearch() {
        int keywordLength = mSearchET.length();
        // With empty text, the full result is restored, the sidebar letters are rebuilt from every
        // group name, and all groups are expanded again.
        if (keywordLength == 0) {
            listuser.clear();
            listuser.addAll(originListuser);

            List<String> letterList = new ArrayList<String>();
            for (CompititionGroupDivideItemListBean group : listuser) {
                letterList.add(group.getName());
            }
            mViewLetter.setLetters(letterList.toArray(new String[letterList.size()]));
            adapter.notifyDataSetChanged();
            for (int i = 0; i < listuser.size(); i++) {
                elv.expandGroup(i);
            }
        } else {
            // The filter is a case-sensitive substring match on real name or spell. For example,
            // the keyword "zh" turns a group "Z" holding spells "zhang" and "li" into a new "Z"
            // group holding only zhang. A group with no match is dropped, and its letter leaves
            // the sidebar.
            listuser.clear();

            String contactKeyword = mSearchET.getText().toString();
            List<String> letterList = new ArrayList<String>();
            for (CompititionGroupDivideItemListBean group : originListuser) {
                // A fresh group bean is built so the matching players can be collected without
                // trimming the originals kept in originListuser.
                CompititionGroupDivideItemListBean groupBean = new CompititionGroupDivideItemListBean();
                groupBean.setName(group.getName());
                groupBean.setListuser(new ArrayList<CompititionGroupDivideBean.CompititionGroupDivideItemUserBean>());
                boolean found = false;
                for (CompititionGroupDivideBean.CompititionGroupDivideItemUserBean i : group.listuser) {
                    if (i.getReal_name().contains(contactKeyword) || i.getSpell().contains(contactKeyword)) {
                        found = true;
                        groupBean.listuser.add(i);
                    }
                }
                if (found) {
                    letterList.add(groupBean.getName());
                    listuser.add(groupBean);
                }
            }
            mViewLetter.setLetters(letterList.toArray(new String[letterList.size()]));
            adapter.notifyDataSetChanged();
            for (int i = 0; i < listuser.size(); i++) {
                elv.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
        return true;
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        rightNavButtonAction();
    }

    private void rightNavButtonAction() {
        // The popup layout and its listeners are built once and reused. Only the PopupWindow
        // itself is created again on each tap.
        if (mPopupView == null) {
            mPopupView = getLayoutInflater().inflate(R.layout.layout_popup_match_member_add, null);
            mNameInput = (EditText) mPopupView.findViewById(R.id.nameInput);
            mMobileInput = (EditText) mPopupView.findViewById(R.id.mobileInput);
            mMobileInput.setHint("手机号码可为空");
            Button contactButton = (Button) mPopupView.findViewById(R.id.contactButton);
            Button submitButton = (Button) mPopupView.findViewById(R.id.submitButton);


            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnContact();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the name is required; the mobile number may be sent empty.
                    if (mNameInput.getText().length() == 0) {
                        showMessage("姓名不能为空！");
                        return;
                    }
                    submit();
                }
            });
        }
        // The inputs are cleared on every opening so an earlier entry is not sent again.
        mNameInput.setText("");
        mMobileInput.setText("");
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable and focusable set together let the window take keyboard focus for
        // its inputs.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(elv, Gravity.CENTER, 0, 0);
    }

    private void submit() {
        // Adds one player to this group. The reply arrives under compititionJifenBaomingMsgWhat,
        // and on success the activity finishes with RESULT_OK.
        url = "m=sign&a=add";
        msgWhat = Constans.compititionJifenBaomingMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", id));//比赛
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));//用户
        // type, round and time are sent as fixed values for this sign-up.
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("round", "1"));
        params.add(new BasicNameValuePair("time", "1"));
        params.add(new BasicNameValuePair("group_id", group_id));
        params.add(new BasicNameValuePair("real_name", mNameInput.getText().toString()));
        params.add(new BasicNameValuePair("mobile_phone", mMobileInput.getText().toString()));
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post",
                params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    private void requestData() {
        // The watcher is removed first so that clearing the lists and slots below does not set off
        // a search.
        mSearchET.removeTextChangedListener(mTextWatcher);
        originListuser.clear();
        listuser.clear();
        selectmap.clear();
        adapter.notifyDataSetChanged();

        compititionMemberGroupText1.setText("");
        compititionMemberGroupText2.setText("");
        compititionMemberGroupText3.setText("");
        compititionMemberGroupText4.setText("");


        url = "m=match_sign&a=choose_sign";
        msgWhat = 233;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", id));//比赛
        params.add(new BasicNameValuePair("group_id", group_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(this)));//用户
        // Sends "0" when the first radio button is checked and "1" otherwise.
        params.add(new BasicNameValuePair("time_type", mShangRadioButton.isChecked() ? "0" : "1"));
        baseThread = new BaseThread(mHandler, mProgress, "http://api.service.example/index.php?",
                url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * 分组
     */
    private void requestGroup() {
        // Joins the selected ids. For example, ids 12 and 7 give "12,7," and the trailing comma is
        // removed below to give "12,7". The order follows HashMap iteration, not the order of
        // selection.
        String sign_str = "";
        for (Map.Entry<String, String> entry : selectmap.entrySet()) {
            String id = entry.getKey();
            sign_str += id + ",";
        }
        // With nothing selected, a dialog is shown and no request is sent.
        if (sign_str.equals("")) {
            CustomView.showDialog("请选择分组的成员！", context);
            return;
        }

        sign_str = sign_str.substring(0, sign_str.length() - 1);

        url = "m=sign&a=scoring";
        msgWhat = Constans.compititionJifenUserSaveMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("group_id", group_id));
        params.add(new BasicNameValuePair("match_round", match_round));
        params.add(new BasicNameValuePair("sign_str", sign_str));
        baseThread = new BaseThread(mHandler, mProgress, url,
                "post", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every reply, whether or not it succeeded.
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionJifenBaomingMsgWhat:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if (baseBean != null) {
                        // A code of 1 means success. The code must be numeric, because
                        // Integer.valueOf throws otherwise.
                        if (Integer.valueOf(baseBean.code) == 1) {
                            Toast.makeText(context, baseBean.msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            CustomView.showDialog(baseBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case Constans.compititionJifenUserSaveMsgWhat:
                    BaseBean baseBean1 = (BaseBean) msg.obj;
                    if (baseBean1 != null) {
                        if (Integer.valueOf(baseBean1.code) == 1) {
                            Toast.makeText(context, baseBean1.msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            CustomView.showDialog(baseBean1.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case 233:
                    CompititionGroupDivideBean baseBean22 = (CompititionGroupDivideBean) msg.obj;
                    if (baseBean22 != null) {
                        if (Integer.valueOf(baseBean22.code) == 1) {
                            // The search watcher is attached again only now, once there is data to
                            // filter.
                            mSearchET.addTextChangedListener(mTextWatcher);
                            List<String> arrayList_t = new ArrayList<String>();
                            for (int i = 0; i < baseBean22.getList().size(); i++) {
                                CompititionGroupDivideItemListBean groupBean = baseBean22
                                        .getList().get(i);
                                // The same group object goes into both lists. The lists can still
                                // be cleared on their own, but the group beans are shared between
                                // them.
                                listuser.add(groupBean);
                                originListuser.add(groupBean);
                                arrayList_t.add(baseBean22.getList().get(i).getName());
                            }
                            mViewLetter.setLetters(arrayList_t.toArray(new String[arrayList_t.size()]));
                            adapter.notifyDataSetChanged();
                            for (int i = 0; i < listuser.size(); i++) {
                                elv.expandGroup(i);
                            }
                            if (baseBean22.getAllowCaddieOpr() == 0) {
                                mNavLayout.hideNavBtn(false, true);
                            } else {
                                mNavLayout.hideNavBtn(false, true);
                            }
                        } else {
                            CustomView.showDialog(baseBean22.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;
                // On success, a message is shown and the groups are reloaded.
                case 217:
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {

                        if (Integer.valueOf(bean.code) == 1) {
                            CustomView.showDialog(bean.msg, context);
                            requestData();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compititionJifenGroupBtn:
                requestGroup();
                break;
        }
    }

    /**
     * 选中或取消成员，返回是否接受该操作
     */
    public boolean selectMemberListener(String id, String name, boolean isSelect, String isgroup) {
        int index = 0;
        if (isSelect) {
            // An isgroup value that is an integer above zero marks a player who is already in a
            // group, so the tick is refused.
            if (BaseUtils.isInteger(isgroup) && Integer.parseInt(isgroup) > 0) {
                Toast.makeText(context, "该球员已经分组！", Toast.LENGTH_SHORT).show();
                return false;
            }
            selectmap.put(id, name);
            // The player is added first and removed again if that makes the count too high. For
            // example, with have_num "4", a fifth tick makes the size 5, so it is rolled back and
            // false is returned. Ticking an id that is already selected only replaces its name and
            // leaves the size unchanged.
            if (selectmap.size() > Integer.parseInt(have_num)) {
                selectmap.remove(id);
                Toast.makeText(context, "选择的球员数不能大于 " + Integer.parseInt(have_num), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            selectmap.remove(id);
        }

        compititionMemberGroupText1.setText("");
        compititionMemberGroupText2.setText("");
        compititionMemberGroupText3.setText("");
        compititionMemberGroupText4.setText("");
        // The slots are refilled in map iteration order. Only the first four entries are shown,
        // and any slot past the map's size stays blank.
        for (Map.Entry<String, String> entry : selectmap.entrySet()) {
            index++;
            String key = entry.getValue();
            if (index == 1) {
                compititionMemberGroupText1.setText(key);
            }
            if (index == 2) {
                compititionMemberGroupText2.setText(key);
            }
            if (index == 3) {
                compititionMemberGroupText3.setText(key);
            }
            if (index == 4) {
                compititionMemberGroupText4.setText(key);
            }
        }
        return true;
    }

    private void turnContact() {
        Intent intent = new Intent();
        intent.setClass(this, ContactSelectActivity.class);
        // Opens the contact picker with request code 9 to fill the popup's inputs.
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 999 is checked, not the request code. The returned username and phone
        // overwrite the popup's name and mobile inputs.
        if (resultCode == 999) {
            //获取选择之后返回的电话号码的名字
            String phone = data.getStringExtra("phone");
            String name = data.getStringExtra("username");
            mNameInput.setText(name);
            mMobileInput.setText(phone);
        }
    }
}
