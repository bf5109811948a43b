/*
 * Collects a new vote (title, end date and time, intro, single or multiple choice, two to eight
 * options, a top-vote count and an audience) and posts it to the server. prepareView wires every
 * widget, the date and time pickers write their choices into the end-time buttons, and
 * onActivityResult takes selections back from the friend and team picker screens. Three audience
 * choices (everyone, friends/groups, teams) are kept mutually exclusive by onCheckedChanged and
 * onActivityResult. handleRightNavBtn validates the form, sets msgWhat to 403 and starts a
 * BaseThread with this activity as its bean listener. getBeanProperty parses the reply according
 * to msgWhat, and mHandler closes the screen with result 999 when the returned code is 1.
 */
package com.calnedor.mc_golf.share;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.compitition.CompititionAddFriendActivity;
import com.calnedor.mc_golf.compitition.CompititionAddTeamActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class ShareVoteActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,ThreadBeanListener,OnClickListener,OnCheckedChangeListener{
    EditText shareVoteTitleET;//投票名称
    Button shareVoteEnddateBtn;//投票截止日期
    Button shareVoteEndtimeBtn;//投票截止时间
    EditText shareVoteIntroET;//投票简介
    Button shareVoteType1Btn;//单选
    Button shareVoteType2Btn;//多选
    EditText shareVoteOption1ET;//投票选项1
    EditText shareVoteOption2ET;//投票选项2
    EditText shareVoteOption3ET;//投票选项3
    EditText shareVoteOption4ET;//投票选项4
    EditText shareVoteOption5ET;//投票选项5
    EditText shareVoteOption6ET;//投票选项6
    EditText shareVoteOption7ET;//投票选项7
    EditText shareVoteOption8ET;//投票选项8
    Button shareVoteAddOptionBtn;//增加选项按钮
    Button shareVoteNumSubBtn;//得票数自减
    Button shareVoteNumAddBtn;//得票数自增
    TextView shareVoteNumTV;//得票数
    /**
     * Request code of the pending post. handleRightNavBtn sets it to 403 before starting the
     * thread because getBeanProperty switches on it and mHandler matches the same value in
     * msg.what.
     */
    int msgWhat = 0;
    private Context context;
    /**
     * Sent as "types". The first type button sets "0" and the second sets "1", so a vote defaults
     * to single choice.
     */
    private String votetype = "0";//投票类型
    /**
     * Number of option fields currently revealed. It starts at 2 because the first two fields are
     * always used, and the add button raises it one step at a time up to 8.
     */
    private int optioncount = 2;
    /**
     * Raw selection string returned by the friend picker, a comma list of entries shaped as
     * id_kind. It is passed back as an extra when the picker is reopened, and it is split into
     * friend_str and group_str.
     */
    private String friend_value = "";
    /**
     * Team selection string from the team picker. It is sent unchanged as "team_str".
     */
    private String team_value = "";
    private LinearLayout compititionAddFriendLL;
    private LinearLayout compititionAddTeamLL;
    private Button compititionAddFriendBtn;//输入好友
    private Button compititionAddTeamBtn;//输入球队
    private CheckBox cb_allman;
    private MyProgressDialog mProgress ;
    /**
     * Sent as "have_all". It is 1 while the everyone checkbox is checked and 0 otherwise, and as
     * an int field it starts at 0.
     */
    private int have_all;

    /**
     * Ids split out of friend_value by kind, each joined with commas. Kind 1 entries go to
     * group_str and kind 2 entries go to friend_str.
     */
    private String friend_str="",group_str="";

    /**
     * Sent as "top_vote". The minus button never lowers it below 1, and the plus button has no
     * upper bound.
     */
    private int mVoteNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_vote);
        // Kept for the anonymous listeners and the dialogs shown through CustomView.
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.shareMessageNavLayout);
        mNavLayout.setNavTitle("发投票");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);
        shareVoteTitleET = (EditText) findViewById(R.id.shareVoteTitleET);
        shareVoteIntroET =(EditText) findViewById(R.id.shareVoteIntroET);
        shareVoteEnddateBtn =(Button)findViewById(R.id.shareVoteEnddateBtn);
        shareVoteEnddateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate();
            }
        });
        shareVoteEndtimeBtn =(Button)findViewById(R.id.shareVoteEndtimeBtn);
        shareVoteEndtimeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime();
            }
        });
        shareVoteType1Btn=(Button)findViewById(R.id.shareVoteType1Btn);
        shareVoteType1Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to single choice and swaps the two button backgrounds and text colours,
                // so the highlighted button always matches votetype.
                votetype="0";
                shareVoteType1Btn.setBackgroundResource(R.drawable.submenu_left_active);
                shareVoteType1Btn.setTextColor(context.getResources().getColor(R.color.white));

                shareVoteType2Btn.setBackgroundResource(R.drawable.submenu_right_background);
                shareVoteType2Btn.setTextColor(context.getResources().getColor(R.color.gray_text));
            }
        });
        shareVoteType2Btn=(Button)findViewById(R.id.shareVoteType2Btn);
        shareVoteType2Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                votetype="1";
                shareVoteType1Btn.setBackgroundResource(R.drawable.submenu_left_background);
                shareVoteType1Btn.setTextColor(context.getResources().getColor(R.color.gray_text));

                shareVoteType2Btn.setBackgroundResource(R.drawable.submenu_right_active);
                shareVoteType2Btn.setTextColor(context.getResources().getColor(R.color.white));
            }
        });
        shareVoteOption1ET = (EditText) findViewById(R.id.shareVoteOption1ET);
        shareVoteOption2ET = (EditText) findViewById(R.id.shareVoteOption2ET);
        shareVoteOption3ET = (EditText) findViewById(R.id.shareVoteOption3ET);
        shareVoteOption4ET = (EditText) findViewById(R.id.shareVoteOption4ET);
        shareVoteOption5ET = (EditText) findViewById(R.id.shareVoteOption5ET);
        shareVoteOption6ET = (EditText) findViewById(R.id.shareVoteOption6ET);
        shareVoteOption7ET = (EditText) findViewById(R.id.shareVoteOption7ET);
        shareVoteOption8ET = (EditText) findViewById(R.id.shareVoteOption8ET);
        shareVoteAddOptionBtn = (Button) findViewById(R.id.shareVoteAddOptionBtn);
        shareVoteAddOptionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reveals the next hidden option field in order. For example, six
                // clicks take optioncount from 2 to 8 and show fields 3 through 8. After that,
                // each click only shows the limit dialog. Fields cannot be hidden again.
                if(optioncount==2){
                    shareVoteOption3ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==3){
                    shareVoteOption4ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==4){
                    shareVoteOption5ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==5){
                    shareVoteOption6ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==6){
                    shareVoteOption7ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==7){
                    shareVoteOption8ET.setVisibility(View.VISIBLE);
                    optioncount++;
                }
                else if(optioncount==8){
                    CustomView.showDialog("最多只能添加8个选项！",context);
                }
            }
        });

        cb_allman = (CheckBox) findViewById(R.id.cb_askball_allman);
        cb_allman.setOnCheckedChangeListener(this);
        compititionAddFriendLL = (LinearLayout) findViewById(R.id.compititionAddFriendLL);
        compititionAddTeamLL = (LinearLayout) findViewById(R.id.compititionAddTeamLL);
        compititionAddFriendLL.setOnClickListener(this);
        compititionAddTeamLL.setOnClickListener(this);
        compititionAddFriendBtn = (Button) findViewById(R.id.compititionAddFriendBtn);
        compititionAddTeamBtn = (Button) findViewById(R.id.compititionAddTeamBtn);

        shareVoteNumSubBtn = (Button) findViewById(R.id.shareVoteNumSubBtn);
        shareVoteNumSubBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-decrement runs only when the count is above 1, so the count and its
                // label stop at 1.
                if(mVoteNum != 1){
                    shareVoteNumTV.setText(""+--mVoteNum);
                }
            }
        });

        shareVoteNumAddBtn = (Button) findViewById(R.id.shareVoteNumAddBtn);
        shareVoteNumAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVoteNumTV.setText(""+ ++mVoteNum);
            }
        });

        // The count label is looked up after the listeners that use it, which works because those
        // listeners run only on later clicks.
        shareVoteNumTV = (TextView) findViewById(R.id.shareVoteNumTextView);
    }
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message before the request code is
            // checked.
            mProgress.dismiss();
            switch (msg.what) {
                case 403://添加投票
                    BaseBean bb = (BaseBean)msg.obj;
                    if(bb != null){
                        // A code of 1 means success. The caller receives result 999 with an empty
                        // intent and this screen closes. Any other code shows the server's own
                        // message. A null bean is treated as a network failure.
                        if(Integer.valueOf(bb.code) == 1){
                            Intent messageNavIntent = new Intent();
                            setResult(999, messageNavIntent);
                            finish();
                        }else{
                            CustomView.showDialog(bb.msg,context);
                        }
                    }else{
                        CustomView.showDialog("您的网络不给力！",context);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Opens the friend or team picker with the current selection. The returned data is told
        // apart by resultCode in onActivityResult, not by these request codes (1000 and 100).
        switch (v.getId()) {
            case R.id.compititionAddFriendLL:

                Intent compititionAddFriendIntent = new Intent();
                compititionAddFriendIntent.setClass(context, CompititionAddFriendActivity.class);
                compititionAddFriendIntent.putExtra("friend_value", friend_value);
                startActivityForResult(compititionAddFriendIntent, 1000);
                break;
            case R.id.compititionAddTeamLL:
                Intent compititionAddTeamIntent = new Intent();
                compititionAddTeamIntent.setClass(context, CompititionAddTeamActivity.class);
                compititionAddTeamIntent.putExtra("team_value", team_value);
                startActivityForResult(compititionAddTeamIntent, 100);
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking everyone clears both the friend and team selections, including the split id
        // strings, and resets their icons. Unchecking only sets have_all back to 0 and restores
        // nothing.
        switch (buttonView.getId()) {
            case R.id.cb_askball_allman:
                if(cb_allman.isChecked()){
                    have_all = 1;
                    friend_value = "";
                    friend_str="";group_str="";
                    compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
                    team_value = "";
                    compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
                }else{
                    have_all = 0;
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 999 carries a team selection. A non-empty one marks the team row complete and
        // clears the friend selection and the everyone box.
        if(resultCode == 999){
            team_value = data.getStringExtra("team_value");
            if(!team_value.equals("")){
                compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
                //互斥
                friend_value = "";
                friend_str="";group_str="";
                compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
                // Unchecking the box here also fires onCheckedChanged, which sets have_all back to
                // 0. That listener only runs when the checked state actually changes.
                cb_allman.setChecked(false);
            }else{
                compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
            }
        }
        // Result 9999 carries a friend selection. The split strings are reset first, so ids from
        // an earlier selection never remain.
        if(resultCode == 9999){
            friend_value = data.getStringExtra("friend_value");
            friend_str="";group_str="";
            if(friend_value!=null&&!friend_value.equals("")){
                // Each entry is split on "_" into an id and a kind. For example, "12_1,34_2,56_2"
                // gives group_str "12," and friend_str "34,56,", and the trailing commas are
                // trimmed below. Kinds other than 1 or 2 are ignored.
                String[] strs=friend_value.split(",");
                for(int i=0;i<strs.length;i++){
                    String[] tempstrs=strs[i].split("_");
                    if(tempstrs[1].equals("1"))
                        group_str+=tempstrs[0]+",";
                    if(tempstrs[1].equals("2"))
                        friend_str+=tempstrs[0]+",";
                }
            }
            if(group_str.length()>0)
                group_str=group_str.substring(0, group_str.length()-1);
            if(friend_str.length()>0)
                friend_str=friend_str.substring(0, friend_str.length()-1);
            // A non-empty friend selection marks the friend row complete and clears the team
            // selection and the everyone box, mirroring the team branch.
            if(!friend_value.equals("")){
                compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
                //互斥
                team_value = "";
                compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
                cb_allman.setChecked(false);
            }else{
                compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
            }
        }

    }
    /**
     * 展示日期对话框
     *
     * */
    private void showDate() {
        DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added. For example, month 0 and day 5 give
                // "-01-05". Each field is padded to at least two digits.
                String date = String.format("%1$02d-%2$02d-%3$02d",year,month+1,dayOfMonth);
                shareVoteEnddateBtn.setText(date);
            }
        };
        // The dialog opens on the current date. The button text is replaced only when the user
        // confirms a date.
        Calendar calendar=Calendar.getInstance();
        DatePickerDialog dialog=new DatePickerDialog(
                this, dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 展示时间对话框
     *
     * */
    private void showTime() {
        TimePickerDialog.OnTimeSetListener timeListener=new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
                // The hour always comes in 24-hour form, so hour 14 and minute 5 become "14:05",
                // even though the dialog itself uses a 12-hour display.
                String date = String.format("%1$02d:%2$02d",hourOfDay,minute);
                shareVoteEndtimeBtn.setText(date);
            }
        };
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(
                this,timeListener,
                calendar.get(calendar.HOUR_OF_DAY),
                calendar.get(calendar.MINUTE),
                false
                );
        dialog.show();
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
        // Checks run in this order: title, end date, end time. The first empty field shows its
        // dialog and stops the send. The date and time checks share one message.
        if(shareVoteTitleET.getText()==null||shareVoteTitleET.getText().toString().equals("")){
            CustomView.showDialog("投票名称不能为空！",context);
        }
        else if(shareVoteEnddateBtn.getText()==null||shareVoteEnddateBtn.getText().toString().equals("")){
            CustomView.showDialog("投票截止时间不能为空！",context);
        }
        else if(shareVoteEndtimeBtn.getText()==null||shareVoteEndtimeBtn.getText().toString().equals("")){
            CustomView.showDialog("投票截止时间不能为空！",context);
        }
        else{
            // The end time is the date button text, a space, then the time button text, so both
            // buttons must have been set through their pickers.
            String datetime = shareVoteEnddateBtn.getText().toString()+" "+shareVoteEndtimeBtn.getText().toString();
            // Options are collected in field order and blank fields are skipped, so the numbering
            // is compacted. For example, if only fields 1 and 3 are filled, they are sent as
            // item[0] and item[1].
            JSONArray array = new JSONArray();
            if (!(shareVoteOption1ET.getText() == null || shareVoteOption1ET.getText().toString().equals(""))) {
                array.put(shareVoteOption1ET.getText().toString());
            }
            if (!(shareVoteOption2ET.getText() == null || shareVoteOption2ET.getText().toString().equals(""))) {
                array.put(shareVoteOption2ET.getText().toString());
            }
            if (!(shareVoteOption3ET.getText() == null || shareVoteOption3ET.getText().toString().equals(""))) {
                array.put(shareVoteOption3ET.getText().toString());
            }
            if (!(shareVoteOption4ET.getText() == null || shareVoteOption4ET.getText().toString().equals(""))) {
                array.put(shareVoteOption4ET.getText().toString());
            }
            if (!(shareVoteOption5ET.getText() == null || shareVoteOption5ET.getText().toString().equals(""))) {
                array.put(shareVoteOption5ET.getText().toString());
            }
            if (!(shareVoteOption6ET.getText() == null || shareVoteOption6ET.getText().toString().equals(""))) {
                array.put(shareVoteOption6ET.getText().toString());
            }
            if (!(shareVoteOption7ET.getText() == null || shareVoteOption7ET.getText().toString().equals(""))) {
                array.put(shareVoteOption7ET.getText().toString());
            }
            if (!(shareVoteOption8ET.getText() == null || shareVoteOption8ET.getText().toString().equals(""))) {
                array.put(shareVoteOption8ET.getText().toString());
            }
            // At least two non-blank options are required. Zero and one option each get their own
            // message.
            if(array.length()==0){
                CustomView.showDialog("投票选项不能为空！", context);
            }
            else if(array.length()==1){
                CustomView.showDialog("投票选项至少为两项！", context);
            }
            else {
                String mURL="m=vote&a=add";
                // This must be set before the thread starts, because getBeanProperty and mHandler
                // both depend on it.
                msgWhat = 403;
                List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
                // The user id comes from Constans.getUId, so it is sent as "mid" with every vote.
                pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
                pairsList.add(new BasicNameValuePair("topic", shareVoteTitleET.getText().toString()));//投票名称
                pairsList.add(new BasicNameValuePair("intro", shareVoteIntroET.getText().toString()));//投票简介
                pairsList.add(new BasicNameValuePair("types", votetype));//单选、多选
                pairsList.add(new BasicNameValuePair("end_time", datetime));//投票截止日期
                // The JSONArray is used only as an ordered list. Every element was put as a
                // string, and any JSONException is only logged.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String itemvalue = array.getString(i);
                        pairsList.add(new BasicNameValuePair("item["+i+"]", itemvalue));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Audience fields. The selection handlers leave at most one of have_all, the
                // friend/group strings and team_str set at a time.
                pairsList.add(new BasicNameValuePair("have_all", String.valueOf(have_all)));
                pairsList.add(new BasicNameValuePair("friend_str", friend_str));
                pairsList.add(new BasicNameValuePair("group_str", group_str));
                pairsList.add(new BasicNameValuePair("team_str", team_value));
                pairsList.add(new BasicNameValuePair("top_vote",""+mVoteNum));
                BaseThread baseThread = new BaseThread(mHandler,mProgress,mURL,"post",pairsList,msgWhat,true);
                // This activity is registered as the listener so the thread can use
                // getBeanProperty to turn the response text into a bean.
                baseThread.setThreadBeanListener(this);
                baseThread.start();
            }
        }
    }
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        BaseBean bb = null;
        switch (msgWhat) {
            case 403:
                bb = BaseBean.parseBaseBean(jsonStr);
                break;

            default:
                break;
        }
        return bb;
    }
}
