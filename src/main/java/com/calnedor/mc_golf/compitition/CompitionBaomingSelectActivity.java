/*
 * Lets the user pick people to sign up, using two server endpoint families chosen by the type id.
 * On start it loads a member list from the server into mSignMemberListResponse, and the adapter,
 * the item click handler and submit all read that shared object. Tapping a row toggles its is_sign
 * between 0 and -1. Submit posts every -1 row as an indexed id, broadcasts EventSignMemberChange
 * and closes the screen. The right nav button opens a popup that adds a person by name and phone,
 * which can be filled from a contact picker, and then reloads the list.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.common.ContactSelectActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.SignMemberListResponse;
import com.calnedor.mc_golf.events.EventSignMemberChange;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * 选择球友
 */
public class CompitionBaomingSelectActivity extends BaseActivity {

    /**
     * These intent extra keys are written by newIntent and read back in onCreate. Renaming one
     * side alone leaves that field null.
     */
    private final static String ARG_TYPE_ID = "ARG_TYPE_ID";
    private final static String ARG_MATCH_ID = "ARG_MATCH_ID";
    private final static String ARG_TEAM_ID = "ARG_TEAM_ID";
    private final static String ARG_TEAM_NAME = "ARG_TEAM_NAME";

    private Context mContext;
    private String mTypeId;
    private String mMatchId;
    private String mTeamId;
    private String mTeamName;

    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;
    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.submitButton)
    Button mSubmitButton;
    @Bind(R.id.main)
    LinearLayout mMainLayout;
    private PopupWindow mPopupWindow;
    private View mPopupView;
    private EditText mNameInput;
    private EditText mMobileInput;

    private ListAdapter mAdapter;

    /**
     * Holds the latest list from the server and stays null until the first successful load. Each
     * reload replaces it whole. In each row's is_sign, -1 means checked, 0 means unchecked, and 1
     * or 2 means already signed and not selectable.
     */
    private SignMemberListResponse mSignMemberListResponse;

    private MyProgressDialog mProgressDialog;

    /**
     * typeId must be non-null, because onCreate, initView, submit and the popup handler all call
     * equalsIgnoreCase on it.
     */
    public static Intent newIntent(Context context, String typeId, String matchId, String teamId, String teamName) {
        Intent i = new Intent(context, CompitionBaomingSelectActivity.class);
        i.putExtra(ARG_TYPE_ID, typeId);
        i.putExtra(ARG_MATCH_ID, matchId);
        i.putExtra(ARG_TEAM_ID, teamId);
        i.putExtra(ARG_TEAM_NAME, teamName);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The extras are read before initView, which needs mTypeId and mTeamName to choose the
        // title.
        mTypeId = getIntent().getStringExtra(ARG_TYPE_ID);
        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        mTeamId = getIntent().getStringExtra(ARG_TEAM_ID);
        mTeamName = getIntent().getStringExtra(ARG_TEAM_NAME);

        setContentView(R.layout.activity_compitition_baoming_select);

        // bind has to follow setContentView so the ids resolve. initView then creates
        // mProgressDialog and mAdapter, and both list requests use those two objects, so the
        // requests must come after it.
        ButterKnife.bind(this);

        initView();

        // A type id of "3" selects the team endpoints, and any other value selects the friend
        // endpoints. submit and the popup's submit button branch the same way.
        if (mTypeId.equalsIgnoreCase("3")) {
            requestLeagueList();
        } else {
            requestMatchList();
        }
    }

    private void initView() {

        mProgressDialog = new MyProgressDialog(mContext);

        if (mTypeId.equalsIgnoreCase("3")) {
            mNavLayout.setNavTitle(mTeamName);
        } else {
            // Only the "3" branch shows the team name; every other type gets a fixed title.
            mNavLayout.setNavTitle("选择球友");
        }

        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                CompitionBaomingSelectActivity.this.finish();
            }

            @Override
            public void handleNavTitle() {

            }

            @Override
            public void handleRightNavBtn() {
                // The right button opens the add-person popup.
                rightNavButtonAction();
            }
        });

        mAdapter = new ListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows at 0 or -1 change; rows at 1 or 2 ignore taps. For example, tapping a
                // row at 0 sets it to -1, and after notifyDataSetChanged its checkbox shows
                // checked; a second tap sets it back to 0. A row can only be tapped when getCount
                // is above 0, which means the response and its list are already loaded.
                if (mSignMemberListResponse.list.get(position).is_sign != 1 && mSignMemberListResponse.list.get(position).is_sign != 2) {
                    if (mSignMemberListResponse.list.get(position).is_sign == -1) {
                        mSignMemberListResponse.list.get(position).is_sign = 0;
                        mAdapter.notifyDataSetChanged();
                    } else if (mSignMemberListResponse.list.get(position).is_sign == 0) {
                        mSignMemberListResponse.list.get(position).is_sign = -1;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.submitButton)
    public void submit(View view) {
        // Only the in-memory is_sign values decide what is sent, so submit needs no other UI
        // state.
        if (mTypeId.equalsIgnoreCase("3")) {
            requestLeagueSubmit();
        } else {
            requestMatchSubmit();
        }
    }

    private void rightNavButtonAction() {
        // The popup view is inflated and its listeners attached only once, then reused. A new
        // PopupWindow wraps that same view on every tap.
        if (mPopupView == null) {
            mPopupView = getLayoutInflater().inflate(R.layout.layout_popup_match_member_add, null);
            mNameInput = (EditText) mPopupView.findViewById(R.id.nameInput);
            mMobileInput = (EditText) mPopupView.findViewById(R.id.mobileInput);
            Button contact = (Button) mPopupView.findViewById(R.id.contactButton);
            Button submit = (Button) mPopupView.findViewById(R.id.submitButton);
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnContact();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only checks are that both fields are non-empty. The phone text is sent
                    // as typed.
                    if (mNameInput.getText().length() == 0) {
                        showMessage("姓名不能为空！");
                    } else if (mMobileInput.getText().length() == 0) {
                        showMessage("手机号码不能为空！");
                    } else {
                        if (mTypeId.equalsIgnoreCase("3")) {
                            requestLeagueAdd();
                        } else {
                            requestMatchAdd();
                        }
                    }
                }
            });
        }
        // Both fields are cleared so the previous entry does not reappear when the popup is shown
        // again.
        mNameInput.setText("");
        mMobileInput.setText("");
        mPopupWindow = new PopupWindow(mPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is made focusable so its EditTexts can receive keyboard input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(
                mMainLayout,
                Gravity.CENTER, 0, 0
        );
    }

    private void turnContact() {
        Intent intent = new Intent();
        intent.setClass(mContext, ContactSelectActivity.class);
        // Request code 9 is passed here, but onActivityResult does not check it.
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 is handled, and the picker's "username" and "phone" extras fill the
        // popup fields. turnContact can only be reached from the popup, so the two inputs already
        // exist at this point.
        if (resultCode == 999) {
            String phone = data.getStringExtra("phone");
            String username = data.getStringExtra("username");
            mNameInput.setText(username);
            mMobileInput.setText(phone);
        }
    }

    /**
     * 请求联赛列表
     */
    private void requestLeagueList() {
        // GET fetches the member list for this match and team. mid is the current user's id from
        // Constans.
        GolfRequest request = new GolfRequest("m=match&a=sign_for_team", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("team_id", mTeamId);

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                // Code 0 shows the server's message and code 1 parses the body. Any other code
                // does nothing except dismiss the progress dialog.
                if (code == 0) {
                    showMessage(message);
                }
                if (code == 1) {   //请求成功
                    Gson gson = new Gson();
                    // The parsed list replaces the old one entirely, so any checks the user made
                    // before a reload are lost.
                    mSignMemberListResponse = gson.fromJson(response, SignMemberListResponse.class);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * 联赛报名
     */
    private void requestLeagueSubmit() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_team", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("team_id", mTeamId);

        // Each checked row becomes a numbered form parameter, and num keeps the indexes
        // contiguous. For example, is_sign values [-1, 0, -1] produce member_id[0] from the first
        // row and member_id[1] from the third.
        int num = 0;
        if (mSignMemberListResponse != null && mSignMemberListResponse.list != null) {
            for (SignMemberListResponse.ItemMember itemMember : mSignMemberListResponse.list) {
                if (itemMember.is_sign == -1) {
                    request.setParam(String.format("member_id[%d]", num), itemMember.member_id);
                    num++;
                }
            }
        }

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                // The server message is shown for every code. On success the event tells
                // subscribers the sign-up changed, and then the screen closes.
                showMessage(message);
                if (code == 1) {   //请求成功
                    EventBus.getDefault().post(new EventSignMemberChange());
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * 联赛添加手机通讯录
     */
    private void requestLeagueAdd() {
        GolfRequest request = new GolfRequest("m=match&a=add_sign_team", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("team_id", mTeamId);
        // The name and phone are sent with the team id, so the new person is added to this team's
        // list.
        request.setParam("real_name", mNameInput.getText().toString());
        request.setParam("mobile_phone", mMobileInput.getText().toString());

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                showMessage(message);
                if (code == 1) {   //请求成功
                    // On success the list is reloaded so the new person appears, and the popup
                    // closes. On failure the popup stays open so the input can be corrected.
                    requestLeagueList();
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * 请求约球列表
     */
    private void requestMatchList() {
        // The friend variant sends no team id.
        GolfRequest request = new GolfRequest("m=match&a=sign_for_friend", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                if (code == 0) {
                    showMessage(message);
                }
                if (code == 1) {   //请求成功
                    Gson gson = new Gson();
                    mSignMemberListResponse = gson.fromJson(response, SignMemberListResponse.class);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * 约球报名
     */
    private void requestMatchSubmit() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_friend", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);

        int num = 0;
        if (mSignMemberListResponse != null && mSignMemberListResponse.list != null) {
            for (SignMemberListResponse.ItemMember itemMember : mSignMemberListResponse.list) {
                if (itemMember.is_sign == -1) {
                    // Friend rows are identified by friend_id rather than member_id, but are
                    // indexed the same way, for example friend_id[0] and friend_id[1].
                    request.setParam(String.format("friend_id[%d]", num), itemMember.friend_id);
                    num++;
                }
            }
        }

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                showMessage(message);
                if (code == 1) {   //请求成功
                    // Same success path as the team submit: notify subscribers, then close the
                    // screen.
                    EventBus.getDefault().post(new EventSignMemberChange());
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * 约球添加手机通讯录
     */
    private void requestMatchAdd() {
        GolfRequest request = new GolfRequest("m=match&a=add_sign_friend", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("real_name", mNameInput.getText().toString());
        request.setParam("mobile_phone", mMobileInput.getText().toString());

        mProgressDialog.show();

        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {

            @Override
            public void onRequestCompleted(String response, String message, int code) {
                mProgressDialog.dismiss();
                showMessage(message);
                if (code == 1) {   //请求成功
                    // Reloads the friend list so the added person shows up, then closes the popup.
                    requestMatchList();
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    public class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ListAdapter(Context cxt) {
            context = cxt;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The count stays 0 until a list arrives, so getView never reads a null response.
         */
        @Override
        public int getCount() {
            return mSignMemberListResponse != null && mSignMemberListResponse.list != null
                    ? mSignMemberListResponse.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag. A new row is inflated, and
            // its holder is created and stored in the tag.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.list_item_match_member_select, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            SignMemberListResponse.ItemMember itemMember = mSignMemberListResponse.list.get(position);
            // Fresco's SimpleDraweeView loads the face image from the parsed URI.
            holder.face.setImageURI(Uri.parse(itemMember.user_face));
            holder.name.setText(itemMember.real_name);

            // Rows at 1 or 2 hide the checkbox and show a label, which differs between 1 and 2.
            // Rows at 0 or -1 show the checkbox instead. Visibility and checked state are set on
            // every call because recycled rows keep whatever the previous item set.
            if (itemMember.is_sign == 1 || itemMember.is_sign == 2) { //已报名
                holder.select.setVisibility(View.GONE);
                holder.signed.setVisibility(View.VISIBLE);
                if (itemMember.is_sign == 1) { //已报名
                    holder.signed.setText("已报名");
                } else { //代表其它队报名
                    holder.signed.setText("已代表其它队报名");
                }
            } else {
                holder.select.setVisibility(View.VISIBLE);
                holder.signed.setVisibility(View.GONE);
                if (itemMember.is_sign == 0) {
                    holder.select.setChecked(false);
                } else if (itemMember.is_sign == -1) {
                    holder.select.setChecked(true);
                }
            }

            return view;
        }

        class ViewHolder {
            @Bind(R.id.face)
            SimpleDraweeView face;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.select)
            CheckBox select;
            @Bind(R.id.signed)
            TextView signed;

            ViewHolder(View view) {
                // Binding through the holder's view binder fills the four row fields from this
                // item view.
                ButterKnife.bind(this, view);
            }
        }

    }
}
