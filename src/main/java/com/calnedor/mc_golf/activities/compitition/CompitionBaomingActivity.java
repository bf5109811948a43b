/*
 * Runs the sign-up screen for the match whose id arrives in the launching intent's "id" extra. On
 * creation it fetches the match details and uses the reply to hide empty time slots and, for a
 * one-round match with a single slot, to preselect round 1 and the first time. The user then posts
 * either a type 1 sign-up or a type 2 sign-up carrying up to eight guest name and phone rows, both
 * to the same endpoint. roundMap and timevalue feed both submissions. optioncount counts the open
 * guest rows, and contact_param remembers which row the contact picker should fill. msgWhat is
 * shared by both requests and decides how each reply is parsed and handled.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.ContactSelectActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the navigation bar callbacks and the thread's bean callback; both requests made here
 * report back through mHandler.
 */
public class CompitionBaomingActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener {

    /**
     * Set to this activity in onCreate; used as the owner of every dialog and to read the user id
     * sent as mid.
     */
    private Context context;
    /**
     * Read from the launching intent's "id" extra and sent as id for the detail request and as
     * match_id for both sign-up posts; getStringExtra gives null when the extra is absent.
     */
    private String match_id;//赛事id
    /**
     * Two mutually exclusive time choices whose listeners keep timevalue in step.
     */
    private CheckBox compititionBaomingCheckBox1;
    private CheckBox compititionBaomingCheckBox2;
    /**
     * The first box opens another guest row; boxes 2 to 8 each close the last open row through
     * jian, whichever of them is clicked.
     */
    private CheckBox compititionBaomingCheckBoxAdd;
    private CheckBox compititionBaomingCheckBoxAdd2;
    private CheckBox compititionBaomingCheckBoxAdd3;
    private CheckBox compititionBaomingCheckBoxAdd4;
    private CheckBox compititionBaomingCheckBoxAdd5;
    private CheckBox compititionBaomingCheckBoxAdd6;
    private CheckBox compititionBaomingCheckBoxAdd7;
    private CheckBox compititionBaomingCheckBoxAdd8;
    /**
     * Show the match's two time slots; each is hidden together with its check box when the detail
     * reply has no text for that slot.
     */
    private TextView compititionBaomingTime1;
    private TextView compititionBaomingTime2;
    /**
     * Button 1 posts a type 1 sign-up with no guest data; button 2 posts a type 2 sign-up with the
     * filled guest rows.
     */
    private Button compititionBaomingBtn1;
    private Button compititionBaomingBtn2;
    /**
     * Holds the latest round picker; a new window is built on every tap of the round label.
     */
    private PopupWindow popWin;
    /**
     * Round count from the match detail; keeps its old value, 0 at first, when the reply's value
     * is not an integer. Only the value 1 changes the screen.
     */
    public int match_round;//比赛轮数
    /**
     * Container of the round selector; hidden when the match has one round and no second time
     * slot.
     */
    private LinearLayout compititionBaomingRoundLL;
    /**
     * Keys "1" to "4" are all put in prepareView before any submit can run; a true value adds that
     * round to the round string posted by both buttons.
     */
    public Map<String, Boolean> roundMap;
    private TextView compititionBaomingRound;
    /**
     * Guest name fields for rows 1 to 8, paired by number with the phone fields below.
     */
    private EditText compititionBaomingXingming1;
    private EditText compititionBaomingXingming2;
    private EditText compititionBaomingXingming3;
    private EditText compititionBaomingXingming4;
    private EditText compititionBaomingXingming5;
    private EditText compititionBaomingXingming6;
    private EditText compititionBaomingXingming7;
    private EditText compititionBaomingXingming8;
    /**
     * A row counts only when its name and its phone are both non-empty.
     */
    private EditText compititionBaomingPhone1;
    private EditText compititionBaomingPhone2;
    private EditText compititionBaomingPhone3;
    private EditText compititionBaomingPhone4;
    private EditText compititionBaomingPhone5;
    private EditText compititionBaomingPhone6;
    private EditText compititionBaomingPhone7;
    private EditText compititionBaomingPhone8;
    /**
     * Containers of rows 2 to 8; row 1 has none here and is always read on submit. submitBtn2 uses
     * these containers' visibility to decide which rows to read.
     */
    private LinearLayout compititionBaomingLL2;
    private LinearLayout compititionBaomingLL3;
    private LinearLayout compititionBaomingLL4;
    private LinearLayout compititionBaomingLL5;
    private LinearLayout compititionBaomingLL6;
    private LinearLayout compititionBaomingLL7;
    private LinearLayout compititionBaomingLL8;
    /**
     * Handed to each BaseThread and dismissed at the start of every handler message.
     */
    private MyProgressDialog mProgress;
    /**
     * Starts at 1, raised by the add box up to 8 and lowered by jian down to 1; both act only on
     * the last row, so it tracks how many rows are open.
     */
    private int optioncount = 1;
    /**
     * Code of the request started most recently; getBeanProperty reads it to pick the reply
     * parser, so it is set before each thread starts.
     */
    private int msgWhat = 0;
    /**
     * Stays "0" until a time box is checked, then becomes "1" or "2". Unchecking the selected box
     * puts it back to "0".
     */
    private String timevalue = "0";
    /**
     * Row number "1" to "8" stored by the contact icon that was tapped, so onActivityResult fills
     * the same row; "0" matches no row.
     */
    private String contact_param = "0";
    /**
     * Contact picker icons, one per guest row.
     */
    private ImageView compititionMemberAddPhone1IV;
    private ImageView compititionMemberAddPhone2IV;
    private ImageView compititionMemberAddPhone3IV;
    private ImageView compititionMemberAddPhone4IV;
    private ImageView compititionMemberAddPhone5IV;
    private ImageView compititionMemberAddPhone6IV;
    private ImageView compititionMemberAddPhone7IV;
    private ImageView compititionMemberAddPhone8IV;


    /**
     * The progress dialog is created before prepareView because prepareView starts the detail
     * request, which is handed that dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_baoming);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();

    }

    /**
     * Binds every view, attaches listeners and starts the detail request. The request starts
     * before the time-box listeners are attached, but its reply is handled on the UI thread only
     * after this method returns, so checking box 1 from the reply still reaches the listener.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionBaomingNavLayout);
        mNavLayout.setNavTitle("报名参赛");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);

        compititionBaomingRound = (TextView) findViewById(R.id.compititionBaomingRound);
        compititionBaomingTime1 = (TextView) findViewById(R.id.compititionBaomingTime1);
        compititionBaomingTime2 = (TextView) findViewById(R.id.compititionBaomingTime2);
        compititionBaomingCheckBox1 = (CheckBox) findViewById(R.id.compititionBaomingCheckBox1);
        compititionBaomingCheckBox2 = (CheckBox) findViewById(R.id.compititionBaomingCheckBox2);
        compititionBaomingBtn1 = (Button) findViewById(R.id.compititionBaomingBtn1);
        compititionBaomingBtn2 = (Button) findViewById(R.id.compititionBaomingBtn2);
        compititionBaomingCheckBoxAdd = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd);
        compititionBaomingCheckBoxAdd2 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd2);
        compititionBaomingCheckBoxAdd3 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd3);
        compititionBaomingCheckBoxAdd4 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd4);
        compititionBaomingCheckBoxAdd5 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd5);
        compititionBaomingCheckBoxAdd6 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd6);
        compititionBaomingCheckBoxAdd7 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd7);
        compititionBaomingCheckBoxAdd8 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxAdd8);
        compititionBaomingRoundLL = (LinearLayout) findViewById(R.id.compititionBaomingRoundLL);

        compititionBaomingXingming1 = (EditText) findViewById(R.id.compititionBaomingXingming1);
        compititionBaomingPhone1 = (EditText) findViewById(R.id.compititionBaomingPhone1);

        compititionBaomingLL2 = (LinearLayout) findViewById(R.id.compititionBaomingLL2);
        compititionBaomingXingming2 = (EditText) findViewById(R.id.compititionBaomingXingming2);
        compititionBaomingPhone2 = (EditText) findViewById(R.id.compititionBaomingPhone2);

        compititionBaomingLL3 = (LinearLayout) findViewById(R.id.compititionBaomingLL3);
        compititionBaomingXingming3 = (EditText) findViewById(R.id.compititionBaomingXingming3);
        compititionBaomingPhone3 = (EditText) findViewById(R.id.compititionBaomingPhone3);

        compititionBaomingLL4 = (LinearLayout) findViewById(R.id.compititionBaomingLL4);
        compititionBaomingXingming4 = (EditText) findViewById(R.id.compititionBaomingXingming4);
        compititionBaomingPhone4 = (EditText) findViewById(R.id.compititionBaomingPhone4);

        compititionBaomingLL5 = (LinearLayout) findViewById(R.id.compititionBaomingLL5);
        compititionBaomingXingming5 = (EditText) findViewById(R.id.compititionBaomingXingming5);
        compititionBaomingPhone5 = (EditText) findViewById(R.id.compititionBaomingPhone5);

        compititionBaomingLL6 = (LinearLayout) findViewById(R.id.compititionBaomingLL6);
        compititionBaomingXingming6 = (EditText) findViewById(R.id.compititionBaomingXingming6);
        compititionBaomingPhone6 = (EditText) findViewById(R.id.compititionBaomingPhone6);

        compititionBaomingLL7 = (LinearLayout) findViewById(R.id.compititionBaomingLL7);
        compititionBaomingXingming7 = (EditText) findViewById(R.id.compititionBaomingXingming7);
        compititionBaomingPhone7 = (EditText) findViewById(R.id.compititionBaomingPhone7);

        compititionBaomingLL8 = (LinearLayout) findViewById(R.id.compititionBaomingLL8);
        compititionBaomingXingming8 = (EditText) findViewById(R.id.compititionBaomingXingming8);
        compititionBaomingPhone8 = (EditText) findViewById(R.id.compititionBaomingPhone8);

        compititionMemberAddPhone1IV = (ImageView) findViewById(R.id.compititionMemberAddPhone1IV);
        compititionMemberAddPhone2IV = (ImageView) findViewById(R.id.compititionMemberAddPhone2IV);
        compititionMemberAddPhone3IV = (ImageView) findViewById(R.id.compititionMemberAddPhone3IV);
        compititionMemberAddPhone4IV = (ImageView) findViewById(R.id.compititionMemberAddPhone4IV);
        compititionMemberAddPhone5IV = (ImageView) findViewById(R.id.compititionMemberAddPhone5IV);
        compititionMemberAddPhone6IV = (ImageView) findViewById(R.id.compititionMemberAddPhone6IV);
        compititionMemberAddPhone7IV = (ImageView) findViewById(R.id.compititionMemberAddPhone7IV);
        compititionMemberAddPhone8IV = (ImageView) findViewById(R.id.compititionMemberAddPhone8IV);
        // Each icon stores its row number before opening the picker, so the single result callback
        // knows which row to fill.
        compititionMemberAddPhone1IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="1";
                turnContact();
            }
        });
        compititionMemberAddPhone2IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="2";
                turnContact();
            }
        });
        compititionMemberAddPhone3IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="3";
                turnContact();
            }
        });
        compititionMemberAddPhone4IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="4";
                turnContact();
            }
        });
        compititionMemberAddPhone5IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="5";
                turnContact();
            }
        });
        compititionMemberAddPhone6IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="6";
                turnContact();
            }
        });
        compititionMemberAddPhone7IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="7";
                turnContact();
            }
        });
        compititionMemberAddPhone8IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_param="8";
                turnContact();
            }
        });

        // May be null; it is sent as is in every request.
        match_id = getIntent().getStringExtra("id");
        // All four rounds start unselected; submitting before any is chosen sends round "0".
        roundMap = new HashMap<String, Boolean>();
        roundMap.put("1", false);
        roundMap.put("2", false);
        roundMap.put("3", false);
        roundMap.put("4", false);


        // Sets msgWhat to the detail code; a submit started later overwrites it.
        requestData();

        // Checking one time box unchecks the other, which fires that box's listener with isChecked
        // false. Because that listener resets timevalue only while it still holds its own value,
        // the new value survives. Example: box 1 is checked ("1"), then box 2 is checked:
        // timevalue becomes "2", box 1 unchecks, its listener sees "2" and leaves it.
        compititionBaomingCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timevalue = "1";
                    compititionBaomingCheckBox2.setChecked(false);
                } else if (timevalue.equals("1")) {
                    timevalue = "0";
                }
            }
        });

        compititionBaomingCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timevalue = "2";
                    compititionBaomingCheckBox1.setChecked(false);
                } else if (timevalue.equals("2")) {
                    timevalue = "0";
                }
            }
        });

        // Opens the round picker just below this label.
        compititionBaomingRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePopupView();
            }
        });

        compititionBaomingBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn1();
            }
        });

        compititionBaomingBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn2();
            }
        });

        // Shows the row after the last open one and counts it; at 8 rows it shows a limit dialog
        // instead. Example: optioncount 3 shows row 4 and becomes 4.
        compititionBaomingCheckBoxAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optioncount == 1) {
                    compititionBaomingLL2.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 2) {
                    compititionBaomingLL3.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 3) {
                    compititionBaomingLL4.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 4) {
                    compititionBaomingLL5.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 5) {
                    compititionBaomingLL6.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 6) {
                    compititionBaomingLL7.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 7) {
                    compititionBaomingLL8.setVisibility(View.VISIBLE);
                    optioncount++;
                } else if (optioncount == 8) {
                    CustomView.showDialog("最多只能添加8个选项！", context);
                }

            }
        });
        // Boxes 2 to 8 all call jian, so each closes the last open row, not necessarily its own:
        // with rows 1 to 5 open, clicking box 3 hides row 5.
        compititionBaomingCheckBoxAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });
        compititionBaomingCheckBoxAdd8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jian();
            }
        });

    }

    /**
     * Starts ContactSelectActivity with request code 9; the pick comes back through
     * onActivityResult.
     */
    private void turnContact(){
        Intent intent = new Intent();
        intent.setClass(context, ContactSelectActivity.class);
        startActivityForResult(intent, 9);
    }

    /**
     * Acts only on result code 999 and does not check the request code. It takes the phone and
     * username extras and writes them into the row named by contact_param; other result codes
     * leave every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == 999){
            String phone = intent.getStringExtra("phone");
            String username = intent.getStringExtra("username");

            if (contact_param.equals("1")){
                compititionBaomingXingming1.setText(username);
                compititionBaomingPhone1.setText(phone);
            }else if (contact_param.equals("2")){
                compititionBaomingXingming2.setText(username);
                compititionBaomingPhone2.setText(phone);
            }else if (contact_param.equals("3")){
                compititionBaomingXingming3.setText(username);
                compititionBaomingPhone3.setText(phone);
            }else if (contact_param.equals("4")){
                compititionBaomingXingming4.setText(username);
                compititionBaomingPhone4.setText(phone);
            }else if (contact_param.equals("5")){
                compititionBaomingXingming5.setText(username);
                compititionBaomingPhone5.setText(phone);
            }else if (contact_param.equals("6")){
                compititionBaomingXingming6.setText(username);
                compititionBaomingPhone6.setText(phone);
            }else if (contact_param.equals("7")){
                compititionBaomingXingming7.setText(username);
                compititionBaomingPhone7.setText(phone);
            }else if (contact_param.equals("8")){
                compititionBaomingXingming8.setText(username);
                compititionBaomingPhone8.setText(phone);
            }
        }
    }

    /**
     * Hides the last open row and lowers optioncount; at 1 it does nothing, so row 1 stays. A
     * hidden row keeps its text, which submitBtn2 then skips, and the text shows again if the add
     * box reopens that row.
     */
    private void jian() {
        if (optioncount == 2) {
            compititionBaomingLL2.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 3) {
            compititionBaomingLL3.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 4) {
            compititionBaomingLL4.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 5) {
            compititionBaomingLL5.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 6) {
            compititionBaomingLL6.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 7) {
            compititionBaomingLL7.setVisibility(View.GONE);
            optioncount--;
        } else if (optioncount == 8) {
            compititionBaomingLL8.setVisibility(View.GONE);
            optioncount--;
        }
    }

    /**
     * Posts a type 1 sign-up with match, user, rounds and time only; it sends whatever is selected
     * at that moment, including round "0" and time "0" when nothing is chosen.
     */
    private void submitBtn1() {
        // round starts as "0"; a selected round 1 replaces it with "01," and later rounds are
        // appended. Examples: rounds 1 and 3 give "01,3,", rounds 2 and 4 give "02,4,", and no
        // selection gives "0".
        String round = "0";
        if (roundMap.get("1"))
            round = "0" + "1,";
        if (roundMap.get("2"))
            round += "2,";
        if (roundMap.get("3"))
            round += "3,";
        if (roundMap.get("4"))
            round += "4,";

        // 215: sign-up request
        msgWhat = Constans.compititionBaomingMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("round", round));
        params.add(new BasicNameValuePair("time", timevalue));
        // Registering the activity as bean listener makes getBeanProperty, with msgWhat now the
        // sign-up code, parse the reply as a BaseBean; mHandler then takes the sign-up branch.
        BaseThread mThread = new BaseThread(mHandler, mProgress,
                "m=match&a=sign", "post",
                params, msgWhat, true);
        mThread.setThreadBeanListener(this);
        mThread.start();
    }

    /**
     * Builds the same round string as submitBtn1, collects the filled guest rows and posts a type
     * 2 sign-up; with no filled row it posts nothing.
     */
    private void submitBtn2() {
        String round = "0";
        if (roundMap.get("1"))
            round = "0" + "1,";
        if (roundMap.get("2"))
            round += "2,";
        if (roundMap.get("3"))
            round += "3,";
        if (roundMap.get("4"))
            round += "4,";

        // Names and phones are appended together, so index i in both arrays belongs to the same
        // row, and skipped rows leave no gap.
        JSONArray jsArr = new JSONArray();
        JSONArray jsPhoneArr = new JSONArray();
        // Row 1 is always read; rows 2 to 8 are read only while their container is visible.
        if (compititionBaomingXingming1.getText() != null && !compititionBaomingXingming1.getText().toString().equals("")
                && compititionBaomingPhone1.getText() != null && !compititionBaomingPhone1.getText().toString().equals("")) {
            jsArr.put(compititionBaomingXingming1.getText().toString());
            jsPhoneArr.put(compititionBaomingPhone1.getText().toString());
        }
        if (compititionBaomingLL2.getVisibility() == View.VISIBLE) {
            if ( compititionBaomingXingming2.getText() != null && !compititionBaomingXingming2.getText().toString().equals("")
                    && compititionBaomingPhone2.getText() != null && !compititionBaomingPhone2.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming2.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone2.getText().toString());
            }
        }
        if (compititionBaomingLL3.getVisibility() == View.VISIBLE) {
            if (compititionBaomingXingming3.getText() != null && !compititionBaomingXingming3.getText().toString().equals("")
                    && compititionBaomingPhone3.getText() != null && !compititionBaomingPhone3.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming3.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone3.getText().toString());
            }
        }
        if (compititionBaomingLL4.getVisibility() == View.VISIBLE) {
            if ( compititionBaomingXingming4.getText() != null && !compititionBaomingXingming4.getText().toString().equals("")
                    && compititionBaomingPhone4.getText() != null && !compititionBaomingPhone4.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming4.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone4.getText().toString());
            }
        }
        if (compititionBaomingLL5.getVisibility() == View.VISIBLE) {
            if ( compititionBaomingXingming5.getText() != null && !compititionBaomingXingming5.getText().toString().equals("")
                    && compititionBaomingPhone2.getText() != null && !compititionBaomingPhone5.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming5.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone5.getText().toString());
            }
        }
        if (compititionBaomingLL6.getVisibility() == View.VISIBLE) {
            if (compititionBaomingXingming6.getText() != null && !compititionBaomingXingming6.getText().toString().equals("")
                    && compititionBaomingPhone2.getText() != null && !compititionBaomingPhone6.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming6.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone6.getText().toString());
            }
        }
        if (compititionBaomingLL7.getVisibility() == View.VISIBLE) {
            if ( compititionBaomingXingming7.getText() != null && !compititionBaomingXingming7.getText().toString().equals("")
                    && compititionBaomingPhone7.getText() != null && !compititionBaomingPhone7.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming7.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone7.getText().toString());
            }
        }
        if (compititionBaomingLL8.getVisibility() == View.VISIBLE) {
            if ( compititionBaomingXingming8.getText() != null && !compititionBaomingXingming8.getText().toString().equals("")
                    && compititionBaomingPhone8.getText() != null && !compititionBaomingPhone8.getText().toString().equals("")) {
                jsArr.put(compititionBaomingXingming8.getText().toString());
                jsPhoneArr.put(compititionBaomingPhone8.getText().toString());
            }
        }

        // Shows a dialog and stops when no row has both fields filled.
        if (jsArr.length()==0) {
            CustomView.showDialog("嘉宾姓名或电话不能为空！", context);
            return;
        }
        // Set only after the empty check, so a rejected submit leaves msgWhat as it was.
        msgWhat = Constans.compititionBaomingMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("type", "2"));
        params.add(new BasicNameValuePair("round", round));
        params.add(new BasicNameValuePair("time", timevalue));
        // Indexes are positions in the collected list, not row numbers: with rows 1 and 3 filled
        // and row 2 blank, row 3 is sent as real_name[1] and mobile_phone[1].
        for (int i = 0; i < jsArr.length(); i++) {
            try {
                String real_name = jsArr.getString(i);
                String mobile_phone = jsPhoneArr.getString(i);
                params.add(new BasicNameValuePair("real_name[" + i + "]", real_name));
                params.add(new BasicNameValuePair("mobile_phone[" + i + "]", mobile_phone));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BaseThread mThread = new BaseThread(mHandler, mProgress,
                "m=match&a=sign", "post",
                params, msgWhat, true);
        mThread.setThreadBeanListener(this);
        mThread.start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so it uses the main
     * looper and handleMessage runs on the UI thread. It tells the two replies apart by msg.what,
     * which matches the msgWhat each request gave its thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message, whichever request it answers.
            mProgress.dismiss();
            BaseBean mBaseBean = null;
            CompititionDetailBean mCompititionDetailBean = null;
            switch (msg.what) {
                case Constans.compititionBaomingMsgWhat:
                    mBaseBean = (BaseBean) msg.obj;
                    // A null obj is reported with the network-failure dialog.
                    if (mBaseBean != null) {
                        // Both status outcomes show the server's msg in a dialog; nothing else on
                        // screen changes after a sign-up.
                        int status = Integer.valueOf(mBaseBean.code);
                        if (status == 1) {
                            CustomView.showDialog(mBaseBean.msg, context);
                        } else {
                            CustomView.showDialog(mBaseBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case Constans.compititionDetailMsgWhat:
                    mCompititionDetailBean = (CompititionDetailBean) msg.obj;
                    if (mCompititionDetailBean != null) {
                        int status = Integer.valueOf(mCompititionDetailBean.code);
                        if (status == 1) {
                            // A slot with no time text hides both its label and its check box;
                            // INVISIBLE keeps their space in the layout.
                            if (mCompititionDetailBean.getTime_1() == null || mCompititionDetailBean.getTime_1().equals("")) {
                                compititionBaomingTime1.setVisibility(View.INVISIBLE);
                                compititionBaomingCheckBox1.setVisibility(View.INVISIBLE);
                            }
                            if (mCompititionDetailBean.getTime_2() == null || mCompititionDetailBean.getTime_2().equals("")) {
                                compititionBaomingTime2.setVisibility(View.INVISIBLE);
                                compititionBaomingCheckBox2.setVisibility(View.INVISIBLE);
                            }
                            compititionBaomingTime1.setText(mCompititionDetailBean.getTime_1());
                            compititionBaomingTime2.setText(mCompititionDetailBean.getTime_2());
                            // match_round changes only when the value parses as an integer.
                            if (BaseUtils.isInteger(mCompititionDetailBean.getMatch_round()))
                                match_round = Integer.parseInt(mCompititionDetailBean.getMatch_round());
                            // With a single round and no second slot there is nothing to choose:
                            // the round selector is hidden, round 1 is preselected so submits send
                            // "01,", and time box 1 is checked, whose listener sets timevalue to
                            // "1".
                            if (match_round == 1 && (mCompititionDetailBean.getTime_2() == null || mCompititionDetailBean.getTime_2().equals(""))) {
                                compititionBaomingRoundLL.setVisibility(View.GONE);
                                roundMap.put("1", true);
                                compititionBaomingCheckBox1.setChecked(true);
                            }
                        } else {
                            CustomView.showDialog(mCompititionDetailBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }

    };

    /**
     * The back button closes the screen.
     */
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
     * Picks the parser from msgWhat when the reply is parsed: CompititionDetailBean while msgWhat
     * holds the detail code, BaseBean otherwise. Because msgWhat is shared, the parser follows the
     * request started most recently.
     */
    @Override
    public BaseBean getBeanProperty(String result) {
        if (msgWhat == Constans.compititionDetailMsgWhat) {
            return CompititionDetailBean.parseCompititionDetailBean(result);
        }
        return BaseBean.parseBaseBean(result);
    }

    /**
     * Fetches match details with a GET to m=match&a=show. msgWhat is set first so getBeanProperty
     * returns a CompititionDetailBean and mHandler takes the detail branch.
     */
    @SuppressWarnings("unchecked")
    private void requestData() {
        // 202: match detail request
        msgWhat = Constans.compititionDetailMsgWhat;
        // This raw ArrayList is why the unchecked warning is suppressed.
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(this)));
        BaseThread mThread = new BaseThread(mHandler, mProgress, "m=match&a=show",
                "get", params, msgWhat, true);
        mThread.setThreadBeanListener(this);
        mThread.start();
    }

    /**
     * Builds a PopupRoundView, passing this activity, and shows it in a new PopupWindow as wide as
     * the round label and 260 pixels tall.
     */
    private void handlePopupView() {
        PopupRoundView mContentView = new PopupRoundView(this, null, this);
        mContentView.setBackgroundColor(this.getResources().getColor(R.color.white));
        int width = compititionBaomingRound.getMeasuredWidth();
        int height = compititionBaomingRound.getMeasuredHeight();
        popWin = new PopupWindow(mContentView, width, 260, false);
        // A background drawable together with focus lets the popup close on an outside touch or
        // the back key.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        int[] location = new int[2];
        compititionBaomingRound.getLocationOnScreen(location);
        // Placed by screen coordinates at the label's left edge, just under its bottom: for a
        // label at (40, 300) with height 50, the popup's top-left corner is at (40, 350).
        popWin.showAtLocation(compititionBaomingRound, Gravity.NO_GRAVITY, location[0], location[1] + height);
    }

}
