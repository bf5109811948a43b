/*
 * Lets the user pick players to sign up for a match, either for a team (type id "3") or from
 * friends (any other type id). onCreate reads the four intent extras, binds the layout and loads
 * the candidates. The response is kept in mSignMemberListResponse, and a filtered view of it in
 * mFilterMembers is shared by the adapter, the row click handler and the search box. Tapping a row
 * toggles its is_sign between 0 and -1, and submit posts every member marked -1. A popup adds a
 * new person by name and phone, optionally filled from a contact picker, then reloads the list.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.ContactSelectActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.SignMemberListResponse;
import com.calnedor.mc_golf.events.EventSignMemberChange;
import com.calnedor.mc_golf.network.GolfHttpClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows use is_sign as shared state: 1 and 2 are already-signed states shown as a label, 0 means
 * selectable but unchecked, and -1 means checked for submission.
 */
public class CompitionBaomingSelectActivity extends BaseActivity {

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;
    @BindView(R.id.main)
    LinearLayout mMainLayout;
    @BindView(R.id.searchET)
    EditText mSearchET;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.submitButton)
    Button mSubmitButton;

    private PopupWindow mPopupWindow;
    private View mPopupView;
    private MyProgressDialog mProgressDialog;

    private ListAdapter mAdapter;
    private Context mContext;

    private EditText mNameInput;
    private EditText mMobileInput;

    /**
     * Extra keys written by newIntent and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_TYPE_ID = "ARG_TYPE_ID";
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_TEAM_ID = "ARG_TEAM_ID";
    private static final String ARG_TEAM_NAME = "ARG_TEAM_NAME";

    /**
     * onCreate calls equalsIgnoreCase on mTypeId, so the launching intent must carry a non-null
     * type id.
     */
    private String mTypeId;
    private String mMatchId;
    private String mTeamId;
    private String mTeamName;

    /**
     * teamId and teamName are used only on the type "3" path, as the request team id and the
     * screen title; the friend path needs only matchId.
     */
    public static Intent newIntent(Context context, String typeId, String matchId, String teamId, String teamName) {
        Intent intent = new Intent(context, CompitionBaomingSelectActivity.class);
        intent.putExtra(ARG_TYPE_ID, typeId);
        intent.putExtra(ARG_MATCH_ID, matchId);
        intent.putExtra(ARG_TEAM_ID, teamId);
        intent.putExtra(ARG_TEAM_NAME, teamName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself serves as the context for the dialog, the adapter and the user id
        // lookups.
        mContext = this;
        mTypeId = getIntent().getStringExtra(ARG_TYPE_ID);
        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        mTeamId = getIntent().getStringExtra(ARG_TEAM_ID);
        mTeamName = getIntent().getStringExtra(ARG_TEAM_NAME);
        setContentView(R.layout.activity_compitition_baoming_select);
        ButterKnife.bind(this);
        // initView must run after ButterKnife.bind because it uses the bound navigation bar and
        // list view.
        initView();

        // Type "3" loads the team-based candidate list for this match; any other type loads the
        // friend-based list.
        if (mTypeId.equalsIgnoreCase("3")) {
            requestLeagueList();
        } else {
            requestMatchList();
        }
    }

    private void initView() {
        mProgressDialog = new MyProgressDialog(mContext);

        if (mTypeId.equalsIgnoreCase("3")) {
            // 球队参赛，报名界面的返回标题为球队的名字
            mNavLayout.setNavTitle(mTeamName);
        } else {
            // 友谊赛或者友谊赛按钮参赛，报名界面的返回标题为选择球友
            mNavLayout.setNavTitle("选择球友");
        }

        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                finish();
            }

            @Override
            public void handleNavTitle() {

            }

            @Override
            public void handleRightNavBtn() {
                rightNavButtonAction();
            }
        });

        // The adapter reads mFilterMembers directly, so it shows no rows until a list response has
        // been filtered into it.
        mAdapter = new ListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, not the full response. Because the filtered
                // list holds the same member objects, a toggle here also changes the entry that
                // submit later reads from mSignMemberListResponse.list.
                SignMemberListResponse.ItemMember member = mFilterMembers.get(position);
                if (member.is_sign == 1 || member.is_sign == 2) {
                    // 已报名的球友不可选择
                } else {
                    // Toggles between 0 (unchecked) and -1 (checked), and getView turns this into
                    // the checkbox state. Example: tapping an unchecked row sets -1, and tapping
                    // it again sets 0. Any other value is left unchanged.
                    if (member.is_sign == -1) {
                        member.is_sign = 0;
                        mAdapter.notifyDataSetChanged();
                    } else if (member.is_sign == 0){
                        member.is_sign = -1;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.submitButton)
    public void submit(View view) {
        // The list response stays null until the first successful load, so submitting earlier does
        // nothing.
        if (mSignMemberListResponse == null) {
            return;
        }
        if (mTypeId.equalsIgnoreCase("3")) {
            requestLeagueSubmit();
        } else {
            requestMatchSubmit();
        }
    }

    /**
     * 新增报名球友
     */
    private void rightNavButtonAction() {
        // The popup view and its listeners are built once and reused. Later calls only clear the
        // inputs and wrap the same view in a new PopupWindow.
        if (mPopupView == null) {
            mPopupView = getLayoutInflater().inflate(R.layout.layout_popup_match_member_add, null);
            mNameInput = (EditText) mPopupView.findViewById(R.id.nameInput);
            mMobileInput = (EditText) mPopupView.findViewById(R.id.mobileInput);
            Button contactButton = (Button) mPopupView.findViewById(R.id.contactButton);
            Button popupSubmitButton = (Button) mPopupView.findViewById(R.id.submitButton);
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnContact();
                }
            });
            popupSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty before any request is sent; the type id then
                    // picks the team or friend add endpoint.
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
        mNameInput.setText("");
        mMobileInput.setText("");
        mPopupWindow = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusability lets the popup's text fields receive keyboard input, and the background
        // drawable lets touches outside close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
    }

    private void turnContact() {
        Intent intent = new Intent();
        intent.setClass(mContext, ContactSelectActivity.class);
        // onActivityResult recognises the picker's answer by resultCode 999 rather than by this
        // request code.
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is started from the popup's contact button, so the two inputs exist by then.
        // The picker's "username" and "phone" extras fill them.
        if(resultCode == 999) {
            String phone = data.getStringExtra("phone");
            String username = data.getStringExtra("username");
            mNameInput.setText(username);
            mMobileInput.setText(phone);
        }
    }

    /**
     * Loads candidates for a team entry with a GET that carries the user id, the match id and the
     * team id.
     */
    private void requestLeagueList() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_team", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("team_id", mTeamId);

        mProgressDialog.show();
        // The progress dialog is shown before sending and dismissed in both callbacks.
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                // Status 0 shows the server message. Status 1 replaces the stored response,
                // rebuilds the filtered list with no filter and attaches the search watcher. Other
                // statuses show nothing.
                if (status == 0) {
                    showMessage(message);
                }

                if (status == 1) {
                    Gson gson = new Gson();
                    mSignMemberListResponse = gson.fromJson(response, SignMemberListResponse.class);
                    actionFilter(null);
                    mAdapter.notifyDataSetChanged();
                    // The watcher is attached only after data arrives, because actionFilter reads
                    // mSignMemberListResponse.list.
                    mSearchET.addTextChangedListener(mTextWatcher);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Uses the same endpoint as the list load, sent as a POST, and carries the selected members as
     * indexed array parameters.
     */
    private void requestLeagueSubmit() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_team", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("team_id", mTeamId);

        // index counts only selected members, so the keys stay contiguous. Example: is_sign values
        // 1, -1, 0, -1 give member_id[0] for the second member and member_id[1] for the fourth.
        int index = 0;
        for (SignMemberListResponse.ItemMember member : mSignMemberListResponse.list) {
            if (member.is_sign == -1) {
                request.setParam(String.format("member_id[%d]", index), member.member_id);
                index ++;
            }
        }

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                // The server message is shown whatever the status. On status 1 an
                // EventSignMemberChange is posted so subscribers can refresh, and the screen
                // closes.
                showMessage(message);
                if (status == 1) {
                    EventBus.getDefault().post(new EventSignMemberChange());
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Creates a new person for the team from the popup's name and phone fields.
     */
    private void requestLeagueAdd() {
        GolfRequest request = new GolfRequest("m=match&a=add_sign_team", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("team_id", mTeamId);
        request.setParam("real_name", mNameInput.getText().toString());
        request.setParam("mobile_phone", mMobileInput.getText().toString());

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                showMessage(message);
                // On success the candidate list is fetched again so the new person appears. The
                // reload replaces the stored response, so every row's is_sign comes from the
                // server again.
                if (status == 1) {
                    requestLeagueList();
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Friend variant of the list load, which sends no team id.
     */
    private void requestMatchList() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_friend", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                if (status == 0) {
                    showMessage(message);
                }

                if (status == 1) {
                    Gson gson = new Gson();
                    mSignMemberListResponse = gson.fromJson(response, SignMemberListResponse.class);
                    actionFilter(null);
                    mAdapter.notifyDataSetChanged();
                    mSearchET.addTextChangedListener(mTextWatcher);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Friend variant of submit: selected rows send friend_id rather than member_id, indexed the
     * same way as the team variant.
     */
    private void requestMatchSubmit() {
        GolfRequest request = new GolfRequest("m=match&a=sign_for_friend", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);

        int index = 0;
        for (SignMemberListResponse.ItemMember member : mSignMemberListResponse.list) {
            if (member.is_sign == -1) {
                request.setParam(String.format("friend_id[%d]", index), member.friend_id);
                index ++;
            }
        }

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                showMessage(message);
                if (status == 1) {
                    EventBus.getDefault().post(new EventSignMemberChange());
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Friend variant of the add request, which sends no team id; success reloads the friend list.
     */
    private void requestMatchAdd() {
        GolfRequest request = new GolfRequest("m=match&a=add_sign_friend", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("real_name", mNameInput.getText().toString());
        request.setParam("mobile_phone", mMobileInput.getText().toString());

        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                mProgressDialog.dismiss();
                showMessage(message);
                if (status == 1) {
                    requestMatchList();
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgressDialog.dismiss();
                showMessage(message);
            }
        });
    }

    /**
     * Re-filters on every text change, using the whole current text rather than the changed range.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            actionFilter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private SignMemberListResponse mSignMemberListResponse;
    /**
     * Holds references to the same member objects as the response list; the adapter and row clicks
     * index into it.
     */
    private List<SignMemberListResponse.ItemMember> mFilterMembers = new ArrayList<>();

    /**
     * Null or empty text copies the whole list; otherwise only members whose real_name contains
     * the text as a case-sensitive substring are kept. Example: filter "Wang" keeps "Wang Lei" but
     * not "wang lei". Requires a loaded response.
     */
    private void actionFilter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            mFilterMembers.clear();
            mFilterMembers.addAll(mSignMemberListResponse.list);
            mAdapter.notifyDataSetChanged();
        } else {
            mFilterMembers.clear();
            for (SignMemberListResponse.ItemMember item : mSignMemberListResponse.list) {
                if (item.real_name.contains(filter)) {
                    mFilterMembers.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows come from the enclosing activity's mFilterMembers rather than from data passed to the
     * adapter.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            if (mFilterMembers == null) {
                return 0;
            }

            return mFilterMembers.size();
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
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as the tag, so child views are looked up once
            // per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.list_item_match_member_select, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            SignMemberListResponse.ItemMember item = mFilterMembers.get(position);
            holder.face.setImageURI(Uri.parse(item.user_face));
            holder.name.setText(item.real_name);

            // Rows with is_sign 1 or 2 show a label instead of the checkbox, with different text
            // for each value. Other rows show the checkbox, checked for -1 and unchecked for 0.
            if (item.is_sign == 1 || item.is_sign == 2) {
                holder.select.setVisibility(View.GONE);
                holder.signed.setVisibility(View.VISIBLE);
                if (item.is_sign == 1) {
                    holder.signed.setText("已报名");
                } else {
                    holder.signed.setText("已代表其它队报名");
                }
            } else {
                holder.select.setVisibility(View.VISIBLE);
                holder.signed.setVisibility(View.GONE);

                // Both selectable states set the checkbox explicitly because the row view may have
                // been recycled from another member.
                if (item.is_sign == 0) {
                    holder.select.setChecked(false);
                } else if (item.is_sign == -1) {
                    holder.select.setChecked(true);
                }
            }
            return convertView;
        }

        /**
         * Its fields are filled by the binding class for this holder when ButterKnife.bind runs in
         * the constructor.
         */
        class ViewHolder {
            @BindView(R.id.face)
            SimpleDraweeView face;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.select)
            CheckBox select;
            @BindView(R.id.signed)
            TextView signed;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
