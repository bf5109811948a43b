/*
 * Registers extra members for a competition. On creation it fetches the competition's details,
 * which decide which of the two tee-time slots can be picked and set match_round. The user fills
 * up to eight name/phone rows, either typed or picked from ContactSelectActivity, and can show or
 * hide rows one at a time. Submitting packs the filled rows, the chosen rounds and the time slot
 * into a sign-up request. Both requests run on BaseThread and report back through mHandler, and
 * the shared msgWhat field tells getBeanProperty which response parser to use.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
 * Acts as the navigation bar's button listener and as BaseThread's parser callback, so one
 * instance both drives the form and turns raw responses into beans.
 */
public class CompitionMemberAddActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener {
    /**
     * Keys "1" to "4" are all put in prepareView, so the unboxing reads in submitBtn2 never meet a
     * missing key; each value starts false.
     */
    public Map<String, Boolean> roundMap;
    /**
     * Stays 0 until a detail response carries a value that BaseUtils.isInteger accepts.
     */
    public int match_round;

    /**
     * compititionMemberAddCheckBoxAdd reveals the next member row, while Add2 to Add8 each hide
     * the highest visible row through jian, not necessarily their own.
     */
    private CheckBox compititionMemberAddCheckBoxAdd, compititionMemberAddCheckBox1, compititionMemberAddCheckBox2,
            compititionMemberAddCheckBoxAdd2, compititionMemberAddCheckBoxAdd3, compititionMemberAddCheckBoxAdd4,
            compititionMemberAddCheckBoxAdd5, compititionMemberAddCheckBoxAdd6, compititionMemberAddCheckBoxAdd7,
            compititionMemberAddCheckBoxAdd8;
    /**
     * The round label opens the round popup when tapped, and the two time labels show the slots
     * from the detail response.
     */
    private TextView compititionMemberAddRound,
            compititionMemberAddTime1,
            compititionMemberAddTime2;
    /**
     * Name inputs for rows 1 to 8, paired by number with the phone inputs below.
     */
    private EditText compititionMemberAddXingming1,
            compititionMemberAddXingming2,
            compititionMemberAddXingming3,
            compititionMemberAddXingming4,
            compititionMemberAddXingming5,
            compititionMemberAddXingming6,
            compititionMemberAddXingming7,
            compititionMemberAddXingming8;
    private EditText compititionMemberAddPhone1,
            compititionMemberAddPhone2,
            compititionMemberAddPhone3,
            compititionMemberAddPhone4,
            compititionMemberAddPhone5,
            compititionMemberAddPhone6,
            compititionMemberAddPhone7,
            compititionMemberAddPhone8;
    /**
     * Contact-picker icons; tapping one records its row number in contact_param before opening the
     * contact list.
     */
    private ImageView compititionMemberAddPhone1IV,
            compititionMemberAddPhone2IV,
            compititionMemberAddPhone3IV,
            compititionMemberAddPhone4IV,
            compititionMemberAddPhone5IV,
            compititionMemberAddPhone6IV,
            compititionMemberAddPhone7IV,
            compititionMemberAddPhone8IV;
    private Button compititionMemberAddBtn2;
    /**
     * Layouts for rows 2 to 8; row 1 has no layout field and is always shown and always considered
     * on submit.
     */
    private LinearLayout compititionMemberAddLL2,
            compititionMemberAddLL3,
            compititionMemberAddLL4,
            compititionMemberAddLL5,
            compititionMemberAddLL6,
            compititionMemberAddLL7,
            compititionMemberAddLL8;
    /**
     * Read from the launching intent's "id" extra and sent with both the detail and the sign-up
     * request.
     */
    private String match_id;
    /**
     * Holds the number of visible rows, kept between 1 and 8 by the add listener and jian; row n
     * is visible exactly when n is at most optioncount.
     */
    private int optioncount = 1;//add添加输入框编号
    private Context context;
    /**
     * Set just before each request is started, and getBeanProperty reads it to choose the parser,
     * so it must name the request whose response is being parsed.
     */
    private int msgWhat = 0;//进度框配对
    private MyProgressDialog mProgress; //进度框
    /**
     * Replaced by a new window on every tap of the round label.
     */
    private PopupWindow popWin;
    /**
     * "0" means no time slot is picked. Unchecking the box of the selected slot resets it to "0".
     */
    private  String timevalue="0";  //对应时间   时间1  "1" 时间2"2"
    /**
     * Stays at its last value after a contact is returned; while it is "0" no row matches and a
     * returned contact is dropped.
     */
    private  String contact_param="0"; //通讯录参数  为1-8，首先调转到通讯录界面，选择联系人保存，点击确定的回到此界面并执行相应的事件给相应的对象进行赋值；

    /**
     * Every message first dismisses the progress dialog, then is dispatched on msg.what, which is
     * the msgWhat value given to the BaseThread that sent it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionDetailMsgWhat:
                    CompititionDetailBean bean = (CompititionDetailBean) msg.obj;
                    if (bean != null) {
                        // Code 1 means success; any other code shows the server's message and
                        // leaves the form unchanged.
                        if (Integer.valueOf(bean.code) == 1) {
                            // A slot the competition lacks hides both its label and its checkbox,
                            // so it cannot be chosen and timevalue cannot take that slot's number.
                            if (bean.getTime_1() == null || bean.getTime_1().equals("")) {
                            	compititionMemberAddTime1.setVisibility(View.INVISIBLE);
                            	compititionMemberAddCheckBox1.setVisibility(View.INVISIBLE);
                            }
                            if (bean.getTime_2() == null || bean.getTime_2().equals("")) {
                            	compititionMemberAddTime2.setVisibility(View.INVISIBLE);
                            	compititionMemberAddCheckBox2.setVisibility(View.INVISIBLE);
                            }
                            // Texts are set even for hidden slots, which is harmless because the
                            // views are INVISIBLE.
                            compititionMemberAddTime1.setText(bean.getTime_1());
                            compititionMemberAddTime2.setText(bean.getTime_2());
                            if (BaseUtils.isInteger(bean.getMatch_round())) {
                            	match_round = Integer.parseInt(bean.getMatch_round());
                            }
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }
                    } else {
                        // A null bean is treated as a network failure.
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                case Constans.compititionBaomingMsgWhat:
                	BaseBean bean2= (BaseBean) msg.obj;
                    if (bean2 != null) {
                        // Success and failure both show the server's message; the form is not
                        // cleared after a successful sign-up.
                        if (Integer.valueOf(bean2.code) == 1) {                        	
                            CustomView.showDialog(bean2.msg, context);
                        } else {
                            CustomView.showDialog(bean2.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;                
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_member_add);
        context = this;
        // The progress dialog and context must exist before prepareView, because prepareView ends
        // up in requestData, which gives mProgress to BaseThread, and the handler later uses both.
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        // The left button closes the screen, and the right button's handler has no body.
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberAddNavLayout);
        mNavLayout.setNavTitle("新增成员");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);

        compititionMemberAddRound = (TextView) findViewById(R.id.compititionMemberAddRound);
        compititionMemberAddTime1 = (TextView) findViewById(R.id.compititionMemberAddTime1);
        compititionMemberAddTime2 = (TextView) findViewById(R.id.compititionMemberAddTime2);
        compititionMemberAddCheckBox1 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBox1);
        compititionMemberAddCheckBox2 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBox2);
        compititionMemberAddBtn2 = (Button) findViewById(R.id.compititionMemberAddBtn2);

        compititionMemberAddCheckBoxAdd = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd);
        compititionMemberAddCheckBoxAdd2 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd2);
        compititionMemberAddCheckBoxAdd3 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd3);
        compititionMemberAddCheckBoxAdd4 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd4);
        compititionMemberAddCheckBoxAdd5 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd5);
        compititionMemberAddCheckBoxAdd6 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd6);
        compititionMemberAddCheckBoxAdd7 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd7);
        compititionMemberAddCheckBoxAdd8 = (CheckBox) findViewById(R.id.compititionMemberAddCheckBoxAdd8);
        compititionMemberAddXingming1 = (EditText) findViewById(R.id.compititionMemberAddXingming1);
        compititionMemberAddPhone1 = (EditText) findViewById(R.id.compititionMemberAddPhone1);
        compititionMemberAddLL2 = (LinearLayout) findViewById(R.id.compititionMemberAddLL2);
        compititionMemberAddXingming2 = (EditText) findViewById(R.id.compititionMemberAddXingming2);
        compititionMemberAddPhone2 = (EditText) findViewById(R.id.compititionMemberAddPhone2);
        compititionMemberAddLL3 = (LinearLayout) findViewById(R.id.compititionMemberAddLL3);
        compititionMemberAddXingming3 = (EditText) findViewById(R.id.compititionMemberAddXingming3);
        compititionMemberAddPhone3 = (EditText) findViewById(R.id.compititionMemberAddPhone3);
        compititionMemberAddLL4 = (LinearLayout) findViewById(R.id.compititionMemberAddLL4);
        compititionMemberAddXingming4 = (EditText) findViewById(R.id.compititionMemberAddXingming4);
        compititionMemberAddPhone4 = (EditText) findViewById(R.id.compititionMemberAddPhone4);
        compititionMemberAddLL5 = (LinearLayout) findViewById(R.id.compititionMemberAddLL5);
        compititionMemberAddXingming5 = (EditText) findViewById(R.id.compititionMemberAddXingming5);
        compititionMemberAddPhone5 = (EditText) findViewById(R.id.compititionMemberAddPhone5);
        compititionMemberAddLL6 = (LinearLayout) findViewById(R.id.compititionMemberAddLL6);
        compititionMemberAddXingming6 = (EditText) findViewById(R.id.compititionMemberAddXingming6);
        compititionMemberAddPhone6 = (EditText) findViewById(R.id.compititionMemberAddPhone6);
        compititionMemberAddLL7 = (LinearLayout) findViewById(R.id.compititionMemberAddLL7);
        compititionMemberAddXingming7 = (EditText) findViewById(R.id.compititionMemberAddXingming7);
        compititionMemberAddPhone7 = (EditText) findViewById(R.id.compititionMemberAddPhone7);
        compititionMemberAddLL8 = (LinearLayout) findViewById(R.id.compititionMemberAddLL8);
        compititionMemberAddXingming8 = (EditText) findViewById(R.id.compititionMemberAddXingming8);
        compititionMemberAddPhone8 = (EditText) findViewById(R.id.compititionMemberAddPhone8);

        compititionMemberAddPhone1IV = (ImageView) findViewById(R.id.compititionMemberAddPhone1IV);
        compititionMemberAddPhone2IV = (ImageView) findViewById(R.id.compititionMemberAddPhone2IV);
        compititionMemberAddPhone3IV = (ImageView) findViewById(R.id.compititionMemberAddPhone3IV);
        compititionMemberAddPhone4IV = (ImageView) findViewById(R.id.compititionMemberAddPhone4IV);
        compititionMemberAddPhone5IV = (ImageView) findViewById(R.id.compititionMemberAddPhone5IV);
        compititionMemberAddPhone6IV = (ImageView) findViewById(R.id.compititionMemberAddPhone6IV);
        compititionMemberAddPhone7IV = (ImageView) findViewById(R.id.compititionMemberAddPhone7IV);
        compititionMemberAddPhone8IV = (ImageView) findViewById(R.id.compititionMemberAddPhone8IV);

        // Each of the eight icon listeners differs only in the row number it writes to
        // contact_param; onActivityResult uses that number to choose which name/phone pair
        // receives the picked contact.
        compititionMemberAddPhone1IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="1";
				turnContact();
			}
        });
        
        compititionMemberAddPhone2IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="2";
				turnContact();
			}
        });
        
        compititionMemberAddPhone3IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="3";
				turnContact();
			}
        });
        
        compititionMemberAddPhone4IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="4";
				turnContact();
			}
        });
        
        compititionMemberAddPhone5IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="5";
				turnContact();
			}
        });
        
        compititionMemberAddPhone6IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="6";
				turnContact();
			}
        });
        
        compititionMemberAddPhone7IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="7";
				turnContact();
			}
        });
        
        compititionMemberAddPhone8IV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				contact_param="8";
				turnContact();
			}
        });

        // Must be read before requestData below, which sends it as the "id" parameter.
        match_id = getIntent().getStringExtra("id");//比赛ID

        //选择轮次
        roundMap = new HashMap<String, Boolean>();
        // All four rounds start unselected; submitBtn2 turns the true entries into the "round"
        // parameter.
        roundMap.put("1", false);
        roundMap.put("2", false);
        roundMap.put("3", false);
        roundMap.put("4", false);
        
        // The detail request starts while listeners are still being attached; its response reaches
        // the views through mHandler.
        requestData();

        //拿到时间选择的值
        compititionMemberAddCheckBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        	
        	// 按钮状态切换时的调用方法
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one time box unchecks the other, so at most one slot is ever selected.
                // Unchecking resets timevalue only when this box holds the selected slot.
                if (isChecked) {
                    // timevalue is assigned before the other box is unchecked. Example: with slot
                    // 1 chosen (timevalue "1"), checking box 2 sets "2", then unchecking box 1
                    // fires its listener with false, which sees "2" rather than "1" and leaves it
                    // alone.
                    timevalue = "1";
                    compititionMemberAddCheckBox2.setChecked(false);
                } else if (timevalue.equals("1")) {
                    timevalue = "0";
                }
            }
        });

        compititionMemberAddCheckBox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            // 按钮状态切换时的调用方法
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                	 // Same ordering as the first box. If the other box were unchecked first, its
                	 // listener could reset timevalue to "0" before this assignment, but the final
                	 // value would still be "2".
                	 timevalue = "2";
                    compititionMemberAddCheckBox1.setChecked(false);
                } else if (timevalue.equals("2")) {
                    timevalue = "0";
                }
            }
        });

        //选择轮次的下拉列表
        compititionMemberAddRound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds and shows a fresh round popup on each tap.
                handlePopupView();

            }
        });

        compititionMemberAddBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submission runs from this button, not from the navigation bar's right button.
                submitBtn2();
            }
        });

        //添加和删除选项
        compititionMemberAddCheckBoxAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shows row optioncount + 1 and then counts it. Example: with optioncount 3, LL4
                // becomes visible and optioncount becomes 4. At 8 only the limit dialog appears.
                if (optioncount == 1) {
                	compititionMemberAddLL2.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                }else if (optioncount == 2) {
                	compititionMemberAddLL3.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                }else if (optioncount == 3) {
                	compititionMemberAddLL4.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                }else if (optioncount == 4) {
                	compititionMemberAddLL5.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                }else if (optioncount == 5) {
                	compititionMemberAddLL6.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                } else if (optioncount == 6) {
                	compititionMemberAddLL7.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                } else if (optioncount == 7) {
                	compititionMemberAddLL8.setVisibility(View.VISIBLE);
                    optioncount = optioncount + 1;
                } else if (optioncount == 8) {                	
					CustomView.showDialog("最多只能添加8个选项！", context);
				}
            }
        });

        // All seven remove buttons share jian, so tapping any of them hides the last visible row,
        // not the row the button sits in.
        compititionMemberAddCheckBoxAdd2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
        compititionMemberAddCheckBoxAdd8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                jian();
            }
        });
    }

    /**
     * Hides the row whose number equals optioncount and decrements it. Example: with rows 1 to 5
     * visible, tapping row 3's remove button hides LL5 and leaves optioncount at 4. At 1 nothing
     * matches, so row 1 can never be hidden. Hidden rows keep their text, and submitBtn2 skips
     * them by visibility.
     */
    private void jian() {

        if (optioncount == 2) {
        	compititionMemberAddLL2.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 3) {
        	compititionMemberAddLL3.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 4) {
        	compititionMemberAddLL4.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 5) {
        	compititionMemberAddLL5.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 6) {
        	compititionMemberAddLL6.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 7) {
        	compititionMemberAddLL7.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } else if (optioncount == 8) { 
        	compititionMemberAddLL8.setVisibility(View.GONE);
            optioncount = optioncount - 1;
        } 
    }

    /**
     * 提交
     */
    private void submitBtn2() {
        // 获取轮次
        String round = "0";
        // The string starts as "0", and each selected round appends its number and a comma; round
        // 1 replaces the string with "01,". Example: rounds 1 and 3 give "01,3,", rounds 2 and 4
        // give "02,4,", and no selection sends "0".
        if (roundMap.get("1")) {
            round = "0" + "1,";
        }
        if (roundMap.get("2")) {
            round = round + "2,";
        }
        if (roundMap.get("3")) {
            round = round + "3,";
        }
        if (roundMap.get("4")) {
            round = round + "4,";
        }

        // Names and phones are appended together in each row's branch, so index i in both arrays
        // always refers to the same member.
        JSONArray real_name = new JSONArray();
        JSONArray mobile_phone = new JSONArray();
        
        // Row 1 has no visibility test because it is always shown; a row is included only when
        // both its name and its phone are non-empty.
        if (compititionMemberAddXingming1.getText() != null && !compititionMemberAddXingming1.getText().toString().equals("") && compititionMemberAddPhone1.getText() != null && !compititionMemberAddPhone1.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming1.getText().toString());
            mobile_phone.put(compititionMemberAddPhone1.getText().toString());
        }
        // Rows 2 to 8 also require their layout to be VISIBLE, so text left in a hidden row is not
        // sent.
        if (compititionMemberAddLL2.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming2.getText() != null 
        		&& !compititionMemberAddXingming2.getText().toString().equals("") 
        		&& compititionMemberAddPhone2.getText() != null 
        		&& !compititionMemberAddPhone2.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming2.getText().toString());
            mobile_phone.put(compititionMemberAddPhone2.getText().toString());
        }
        
        if (compititionMemberAddLL3.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming3.getText() != null 
        		&& !compititionMemberAddXingming3.getText().toString().equals("") 
        		&& compititionMemberAddPhone3.getText() != null 
        		&& !compititionMemberAddPhone3.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming3.getText().toString());
            mobile_phone.put(compititionMemberAddPhone3.getText().toString());
        }
        
        if (compititionMemberAddLL4.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming4.getText() != null 
        		&& !compititionMemberAddXingming4.getText().toString().equals("") 
        		&& compititionMemberAddPhone4.getText() != null 
        		&& !compititionMemberAddPhone4.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming4.getText().toString());
            mobile_phone.put(compititionMemberAddPhone4.getText().toString());
        }
        
        if (compititionMemberAddLL5.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming5.getText() != null 
        		&& !compititionMemberAddXingming5.getText().toString().equals("") 
        		&& compititionMemberAddPhone2.getText() != null 
        		&& !compititionMemberAddPhone5.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming5.getText().toString());
            mobile_phone.put(compititionMemberAddPhone5.getText().toString());
        }
        
        if (compititionMemberAddLL6.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming6.getText() != null 
        		&& !compititionMemberAddXingming6.getText().toString().equals("") 
        		&& compititionMemberAddPhone2.getText() != null 
        		&& !compititionMemberAddPhone6.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming6.getText().toString());
            mobile_phone.put(compititionMemberAddPhone6.getText().toString());
        }
        
        if (compititionMemberAddLL7.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming7.getText() != null 
        		&& !compititionMemberAddXingming7.getText().toString().equals("") 
        		&& compititionMemberAddPhone7.getText() != null 
        		&& !compititionMemberAddPhone7.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming7.getText().toString());
            mobile_phone.put(compititionMemberAddPhone7.getText().toString());
        }
        
        if (compititionMemberAddLL8.getVisibility() == View.VISIBLE 
        		&& compititionMemberAddXingming8.getText() != null 
        		&& !compititionMemberAddXingming8.getText().toString().equals("") 
        		&& compititionMemberAddPhone8.getText() != null 
        		&& !compititionMemberAddPhone8.getText().toString().equals("")) {
            real_name.put(compititionMemberAddXingming8.getText().toString());
            mobile_phone.put(compititionMemberAddPhone8.getText().toString());
        }
        
        // With no complete row the request is not sent; partly filled rows count as empty.
        if (real_name.length() == 0) {
        	CustomView.showDialog("嘉宾姓名或电话不能为空！", context);
        }else{
        	
        	// Set before building the request so that getBeanProperty parses the reply as a plain
        	// BaseBean.
        	msgWhat = Constans.compititionBaomingMsgWhat;
                     
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("match_id", match_id));            
            params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            params.add(new BasicNameValuePair("type", "2"));
            params.add(new BasicNameValuePair("round", round));
            // Sends "0" when no slot is checked, otherwise "1" or "2" for the chosen slot.
            params.add(new BasicNameValuePair("time", timevalue));
            
            // Indices are compacted. Example: rows 1 and 3 filled and row 2 empty send
            // real_name[0] from row 1 and real_name[1] from row 3. Both arrays hold only strings
            // and have equal length, so getString does not fail here.
            for (int i = 0; i < real_name.length(); i++) {
				try {
					String name=real_name.getString(i);
					String phone=mobile_phone.getString(i);
					params.add(new BasicNameValuePair("real_name["+i+"]", name));
					params.add(new BasicNameValuePair("mobile_phone["+i+"]", phone));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
          
            // The reply comes back to mHandler under compititionBaomingMsgWhat, where its message
            // is shown.
            BaseThread bt = new BaseThread(mHandler, mProgress,   
                    "m=match&a=sign", "post", params, msgWhat, true);
            bt.setThreadBeanListener(this);
            bt.start();
        
          }
    }

    /**
     * The back button only closes the screen; entered rows are not kept.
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
	 * BaseThread calls this with the raw response text. Only the detail request gets the richer
	 * CompititionDetailBean, and every other value of msgWhat falls back to BaseBean.
	 */
	@Override
	public BaseBean getBeanProperty(String str) {
		if(msgWhat == Constans.compititionDetailMsgWhat){
			return CompititionDetailBean.parseCompititionDetailBean(str);
		}
		else{
			return BaseBean.parseBaseBean(str);
		}
	}
	
    /**
     * Sets msgWhat to the detail value before starting the thread so its response is parsed as
     * CompititionDetailBean and handled by the detail case in mHandler.
     */
    private void requestData() {
        msgWhat = Constans.compititionDetailMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id",match_id));    
        params.add(new BasicNameValuePair("mid", Constans.getUId(this)));
        BaseThread bt = new BaseThread(mHandler, mProgress,   
                    "m=match&a=show", "get", params, msgWhat, true);
            bt.setThreadBeanListener(this);
            bt.start();	
    }

    /**
     * 下拉列表的信息
     */
    private void handlePopupView() {
        // The popup view gets this activity as its context and as its third argument.
        PopupRoundView roundView = new PopupRoundView(this, null, this);
        roundView.setBackgroundColor(getResources().getColor(R.color.white));
        int w = compititionMemberAddRound.getMeasuredWidth();
        int h = compititionMemberAddRound.getMeasuredHeight();
        // Width follows the round label's measured width, and the height is a fixed 260 pixels.
        popWin = new PopupWindow(roundView, w, 260, false);
        // 对popupwindow进行一系列的设置
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setFocusable(true);
        int location[] = new int[2];
        compititionMemberAddRound.getLocationOnScreen(location);
        // Positioned by screen coordinates so the popup's top edge lands on the bottom edge of the
        // round label.
        popWin.showAtLocation(compititionMemberAddRound, Gravity.NO_GRAVITY, location[0], location[1] + h);
    }
    
    //调转到通讯录界面
    private void turnContact(){
    	// Request code 9 is passed, but onActivityResult checks only the result code.
    	Intent intent = new Intent();
    	intent.setClass(context, ContactSelectActivity.class);
    	startActivityForResult(intent, 9);
    	
    }
    
    //回调方法，从第二个页面回来的时候会执行这个方法
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 999 is handled, and the contact's name and number are read from the
    	// "username" and "phone" extras.
    	if(resultCode==999){
    		
    		String cell_value=data.getStringExtra("phone");//这里是第二个页面回调回来的参数，key="phone"
    		String username_value=data.getStringExtra("username");//这里是第二个页面回调回来的参数，key="username"
	        // Overwrites whatever the chosen row held. If that row is currently hidden, the text
	        // is kept but not sent until the row is shown again.
	        if (contact_param.equals("1")) {
	        	compititionMemberAddXingming1.setText(username_value);
	        	compititionMemberAddPhone1.setText(cell_value);	
	        } else if (contact_param.equals("2")) {
	        	compititionMemberAddXingming2.setText(username_value);
	        	compititionMemberAddPhone2.setText(cell_value);	
	        } else if (contact_param.equals("3")) {
	        	compititionMemberAddXingming3.setText(username_value);
	        	compititionMemberAddPhone3.setText(cell_value);	
	        } else if (contact_param.equals("4")) {
	        	compititionMemberAddXingming4.setText(username_value);
	        	compititionMemberAddPhone4.setText(cell_value);	
	        } else if (contact_param.equals("5")) {
	        	compititionMemberAddXingming5.setText(username_value);
	        	compititionMemberAddPhone5.setText(cell_value);	
	        } else if (contact_param.equals("6")) {
	        	compititionMemberAddXingming6.setText(username_value);
	        	compititionMemberAddPhone6.setText(cell_value);	
	        } else if (contact_param.equals("7")) {
	        	compititionMemberAddXingming7.setText(username_value);
	        	compititionMemberAddPhone7.setText(cell_value);	
	        } else if (contact_param.equals("8")) {
	        	compititionMemberAddXingming8.setText(username_value);
	        	compititionMemberAddPhone8.setText(cell_value);	
	        }    		
	        
	        
    	}
    }  
}
