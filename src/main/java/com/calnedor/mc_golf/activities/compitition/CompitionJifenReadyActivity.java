/*
 * Lets the user review and edit the players in a match's scoring group before scoring starts. On
 * creation it reads the match bean, time type and round from the launching intent and builds the
 * views, then requestData loads the group from the scoring init endpoint and fills up to four name
 * slots. Each slot's delete button confirms and then calls delAction, which runs a BaseThread
 * whose result comes back through mHandler and triggers a reload. The right nav button opens the
 * group picker for a result, and a successful return also reloads. The start button passes the
 * loaded group on to CompititionJifenActivity.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.MatchUserInitResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the nav bar's click listener and as the BaseThread bean parser, so delete responses are
 * parsed by getBeanProperty and delivered to mHandler.
 */
public class CompitionJifenReadyActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {
    private Button compititionJifenReadyBtn;
    /**
     * Fixed name slots for at most four players; list entries past the fourth are counted but not
     * shown.
     */
    private TextView compititionJifenReadyGroupText1, compititionJifenReadyGroupText2, compititionJifenReadyGroupText3, compititionJifenReadyGroupText4;
    /**
     * Each delete button's tag holds the player mid of its slot, and the button is visible only
     * while that slot is filled.
     */
    private Button compititionJifenReadyGroupDel1, compititionJifenReadyGroupDel2, compititionJifenReadyGroupDel3, compititionJifenReadyGroupDel4;
    private CompititionDetailBean mDetailBean;
    /**
     * group_id and have_num are set from the last successful init response and stay null until one
     * arrives; have_num gates the add button.
     */
    private String mTimeType, mMatchRound, group_id, have_num;
    /**
     * The whole last init response, forwarded as the "matchInfo" extra when scoring starts.
     */
    private MatchUserInitResponse mMatchUserInitResponse;
    /**
     * Size of the last loaded player list; it stays 0 until a load succeeds, which blocks the
     * start button.
     */
    private int mUserCount;

    private BaseThread baseThread;
    /**
     * Message code that delAction stamps on its thread, so mHandler can tell which request
     * finished.
     */
    private int msgWhat = 0;
    /**
     * One dialog shared by the init request and the delete thread; each completion path dismisses
     * it.
     */
    private MyProgressDialog mProgress;
    private Context context;
    /**
     * Query string of the most recent BaseThread request; delAction overwrites it.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and the extras read before prepareView, because prepareView finds
        // the views and its first load uses mDetailBean, mMatchRound and mTimeType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_jifen_ready);
        mDetailBean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
        mTimeType = getIntent().getStringExtra("timeType");
        mMatchRound = getIntent().getStringExtra("matchRound");
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a reload, whatever the request code, so a change made in the
        // group picker shows up here.
        if (resultCode == RESULT_OK) {
            requestData(false);
        }
    }

    /**
     * Binds the nav bar, slot texts and buttons, sets their listeners, and then starts the first
     * load.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenReadyNavLayout);
        mNavLayout.setNavTitle("计分");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_add2);
        mNavLayout.setNavButtonClickListener(this);
        compititionJifenReadyGroupText1 = (TextView) findViewById(R.id.compititionJifenReadyGroupText1);
        compititionJifenReadyGroupText2 = (TextView) findViewById(R.id.compititionJifenReadyGroupText2);
        compititionJifenReadyGroupText3 = (TextView) findViewById(R.id.compititionJifenReadyGroupText3);
        compititionJifenReadyGroupText4 = (TextView) findViewById(R.id.compititionJifenReadyGroupText4);
        compititionJifenReadyGroupDel1 = (Button) findViewById(R.id.compititionJifenReadyGroupDel1);
        compititionJifenReadyGroupDel2 = (Button) findViewById(R.id.compititionJifenReadyGroupDel2);
        compititionJifenReadyGroupDel3 = (Button) findViewById(R.id.compititionJifenReadyGroupDel3);
        compititionJifenReadyGroupDel4 = (Button) findViewById(R.id.compititionJifenReadyGroupDel4);
        compititionJifenReadyBtn = (Button) findViewById(R.id.compititionJifenReadyBtn);
        // Starting is refused while no players are loaded. Otherwise this screen closes and
        // CompititionJifenActivity opens with the match id, holes, group id and full init
        // response.
        compititionJifenReadyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserCount == 0){
                    Toast.makeText(context,"请选择成员！",Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
                Intent intent = new Intent();
                intent.setClass(context, CompititionJifenActivity.class);
                intent.putExtra("match_id", mDetailBean.getId());
                intent.putExtra("mHoles", mDetailBean.getHoles());
                intent.putExtra("group_id", group_id);
                intent.putExtra("matchInfo", mMatchUserInitResponse);
                startActivity(intent);
            }
        });
        compititionJifenReadyGroupDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set from the slot player's mid as an Integer, so toString yields
                // that mid as a decimal string; it is read before the dialog so the value is fixed
                // at click time.
                final String sign_id = v.getTag().toString();
                CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delAction(sign_id);
                    }
                });
            }
        });
        compititionJifenReadyGroupDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sign_id = v.getTag().toString();
                CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delAction(sign_id);
                    }
                });
            }
        });
        compititionJifenReadyGroupDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sign_id = v.getTag().toString();
                CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delAction(sign_id);
                    }
                });
            }
        });
        compititionJifenReadyGroupDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sign_id = v.getTag().toString();
                CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delAction(sign_id);
                    }
                });
            }
        });
        requestData(false);
    }

    /**
     * Sends the delete on a BaseThread rather than GolfHttpClient; the reply is parsed by
     * getBeanProperty and handled in mHandler under the msgWhat set here.
     */
    private void delAction(String sign_id) {
        url = "m=sign&a=del";
        msgWhat = Constans.compititionJifenSignDelMsgWhat;
        List params = new ArrayList();
        params.add(new BasicNameValuePair("match_id", mDetailBean.getId()));
        // The signed-in user's id goes with the match, group and removed player, so group_id must
        // already be loaded by an earlier init.
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("sign_id", sign_id));
        params.add(new BasicNameValuePair("group_id", group_id));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Runs on the main thread when a BaseThread completes, so it can touch views and dialogs
     * directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the msg.what check, so any message closes the progress dialog.
            mProgress.dismiss();
            if (msg.what == Constans.compititionJifenSignDelMsgWhat) {
                BaseBean baseBean = (BaseBean) msg.obj;
                if (baseBean != null) {
                    // Success needs a numeric code equal to 1, which reloads the group; a
                    // non-numeric or other code shows the server's msg. A null bean means no
                    // parseable reply and shows a network error.
                    if (BaseUtils.isInteger(baseBean.code) && Integer.valueOf(baseBean.code) == 1) {
                        requestData(false);
                    } else {
                        CustomView.showDialog(baseBean.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
            }
        }
    };

    /**
     * Resets all four slots before the request so removed players disappear. The flag, when true,
     * opens scoring right after a successful load.
     */
    private void requestData(final boolean isFromRightNav) {
        compititionJifenReadyGroupText1.setText("");
        compititionJifenReadyGroupText2.setText("");
        compititionJifenReadyGroupText3.setText("");
        compititionJifenReadyGroupText4.setText("");
        compititionJifenReadyGroupDel1.setVisibility(View.GONE);
        compititionJifenReadyGroupDel2.setVisibility(View.GONE);
        compititionJifenReadyGroupDel3.setVisibility(View.GONE);
        compititionJifenReadyGroupDel4.setVisibility(View.GONE);
        // GET to the scoring init action with user id, match id, round and time type.
        GolfRequest request = new GolfRequest("m=scoring&a=init", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("match_id", mDetailBean.getId());
        request.setParam("match_round", mMatchRound);
        request.setParam("time_type", mTimeType);
        mProgress.show();
        GolfHttpClient.getInstance().sendRequest("http://api.scorecard.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String msg, int code) {
                mProgress.dismiss();
                // Code 0 shows the server message and closes this screen. Codes other than 0 and 1
                // only dismiss the progress dialog.
                if (code == 0) {
                    showMessage(msg);
                    finish();
                }
                if (code == 1) {
                    Gson gson = new Gson();
                    mMatchUserInitResponse = gson.fromJson(response, MatchUserInitResponse.class);
                    // Keeps the group id and remaining-slot count for later deletes, the
                    // add-button check and the scoring screen.
                    group_id = mMatchUserInitResponse.info.group_id;
                    have_num = mMatchUserInitResponse.info.have_num;
                    int num = 0;
                    List<MatchUserInitResponse.ListBean> list = mMatchUserInitResponse.list;
                    // Counted from the full list, so a fifth entry still counts toward starting
                    // even though it has no slot.
                    mUserCount = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        MatchUserInitResponse.ListBean bean = list.get(i);
                        // num counts up with i, so entries 0 to 3 fill slots 1 to 4 in list order.
                        // For example, a three-player list fills slots 1 to 3, leaves slot 4 blank
                        // and keeps its delete button hidden.
                        if (num == 0) {
                            compititionJifenReadyGroupText1.setText(bean.real_name);
                            // Integer.valueOf needs bean.mid to be numeric. The delete click turns
                            // this tag back into the sign_id string.
                            compititionJifenReadyGroupDel1.setTag(Integer.valueOf(bean.mid));
                            compititionJifenReadyGroupDel1.setVisibility(View.VISIBLE);
                        } else if (num == 1) {
                            compititionJifenReadyGroupText2.setText(bean.real_name);
                            compititionJifenReadyGroupDel2.setTag(Integer.valueOf(bean.mid));
                            compititionJifenReadyGroupDel2.setVisibility(View.VISIBLE);
                        } else if (num == 2) {
                            compititionJifenReadyGroupText3.setText(bean.real_name);
                            compititionJifenReadyGroupDel3.setTag(Integer.valueOf(bean.mid));
                            compititionJifenReadyGroupDel3.setVisibility(View.VISIBLE);
                        } else if (num == 3) {
                            compititionJifenReadyGroupText4.setText(bean.real_name);
                            compititionJifenReadyGroupDel4.setTag(Integer.valueOf(bean.mid));
                            compititionJifenReadyGroupDel4.setVisibility(View.VISIBLE);
                        }
                        num++;
                    }
                    // Uses the same extras as the start button, so the scoring screen gets the
                    // freshly loaded group.
                    if (isFromRightNav) {
                        Intent intent = new Intent();
                        intent.setClass(context, CompititionJifenActivity.class);
                        intent.putExtra("match_id", mDetailBean.getId());
                        intent.putExtra("mHoles", mDetailBean.getHoles());
                        intent.putExtra("group_id", group_id);
                        intent.putExtra("matchInfo", mMatchUserInitResponse);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgress.dismiss();
                showMessage(message);
            }
        });
    }


    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    /**
     * Opens the group picker unless the server reported no free places.
     */
    @Override
    public void handleRightNavBtn() {
        // The block applies only when have_num parses as an integer equal to 0. A null or
        // non-numeric value skips the check and opens the picker.
        if (BaseUtils.isInteger(have_num) && Integer.parseInt(have_num) == 0) {
            Toast.makeText(context, "每组球员最多为四个！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CompitionJifenGroupActivity.class);
        intent.putExtra("bean", mDetailBean);
        intent.putExtra("group_id", group_id);
        intent.putExtra("have_num", have_num);
        intent.putExtra("timeType", mTimeType);
        intent.putExtra("match_round", mMatchRound);
        // The picker's RESULT_OK comes back to onActivityResult, which reloads the group.
        startActivityForResult(intent, 9);
    }


    /**
     * Title taps do nothing on this screen.
     */
    @Override
    public void handleNavTitle() {

    }

    /**
     * Called by BaseThread to turn the raw delete response into the BaseBean that mHandler
     * receives in msg.obj.
     */
    @Override
    public BaseBean getBeanProperty(String response) {
        return BaseBean.parseBaseBean(response);
    }
}
