/*
 * Loads one competition's settings from the server, shows them in spinners, checkboxes and a
 * password field, and posts the edited values back. onCreate reads the competition id from the
 * intent bean and starts a GET through BaseThread. That thread calls getBeanProperty to parse the
 * JSON, with the parser chosen by the static msgWhat, and sends the bean to mHandler. The handler
 * fills the adapters and restores the hole count, fairway order, match type and broadcast type.
 * The listeners keep holessubmit, the order strings, match_types and broadcast_type in step with
 * the screen, and submitData checks them and sends them through UploadThread to the same endpoint,
 * closing the screen on a success code.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionDetailSettingBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own listener for navigation, spinner, click, checkbox and thread parsing
 * callbacks, so all of these share the fields below.
 */
public class CompititionDetailSettingActivity extends BaseActivity implements View.OnClickListener,
        NavigationLayout.NavButtonClickListener, AdapterView.OnItemSelectedListener, BaseThread.ThreadBeanListener,
        UploadThread.ImageThreadBeanListener, CompoundButton.OnCheckedChangeListener {
    Spinner spinnerHoleSp;
    Spinner spinnerOrderA;
    Spinner spinnerOrderB;
    Spinner spinnerOrderC;
    Spinner spinnerOrderD;
    /**
     * One buffer is reused for the comma-joined hole order that submitData sends as fairway_order.
     */
    StringBuilder spinnerOrderValue = new StringBuilder();
    /**
     * -1 means no live setting has been chosen, and submitData refuses to send while it stays -1;
     * onCheckedChanged sets 1 for the admin box and 0 for the all box.
     */
    int broadcast_type = -1;
    /**
     * 0 means no match type has been chosen, and submitData rejects it; onCheckedChanged sets 1
     * for the rod box, 2 for the four box and 3 for the two box.
     */
    int match_types;
    CheckBox cb_adminplay;
    CheckBox cb_allplay;
    CheckBox cb_rod;
    CheckBox cb_four;
    CheckBox cb_two;
    Button btn_savesetting;
    private MyProgressDialog mProgress;
    private BaseThread baseThread;
    /**
     * Static, so every instance shares it; it is set just before each request so that
     * getBeanProperty and mHandler can tell a load response (209) from a save response (211).
     */
    private static int msgWhat;
    private static String url;
    private UploadThread uploadThread;
    private Context context;
    private String id;
    EditText et_password;
    String spinnerValue;// 洞数的值
    int holessubmit; // 要给服务器的洞数的值

    String spinnerOrderValueA;
    String spinnerOrderValueB;
    String spinnerOrderValueC;
    String spinnerOrderValueD;
    /**
     * These two buttons are only restyled in onCheckedChanged to show which hole style is picked.
     */
    Button compititionDetailSettingStyleTwoHoleBtn;
    Button compititionDetailSettingStyleFourHoleBtn;
    /**
     * Comma-separated order text from the server; mySpinnerSet matches each part against the items
     * of the order spinners.
     */
    private String fairway_order;
    String spinnerOrderValueE;
    /**
     * Course hole count from the server. It selects which arrays the spinners use. It stays 4
     * until the settings load.
     */
    int stadium_holes = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_setting);
        context = this;
        mProgress = new MyProgressDialog(this);
        // The intent must carry a CompititionDetailBean under "bean"; its id is sent with both the
        // load and the save request.
        CompititionDetailBean cdb = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
        id = cdb.getId();
        prepareView();
        requestData();
    }

    /**
     * Binds the views and registers this activity as the listener for the five spinners, the save
     * button and the five checkboxes. The spinners have no adapter until the load response
     * arrives.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailSettingNavLayout);
        mNavLayout.setNavTitle("赛事设置");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        spinnerHoleSp = (Spinner) findViewById(R.id.compititionDetailSettingHoleSp);
        spinnerHoleSp.setOnItemSelectedListener(this);
        spinnerOrderA = (Spinner) findViewById(R.id.compititionDetailSettingOrderA);
        spinnerOrderA.setOnItemSelectedListener(this);
        spinnerOrderB = (Spinner) findViewById(R.id.compititionDetailSettingOrderB);
        spinnerOrderB.setOnItemSelectedListener(this);
        spinnerOrderC = (Spinner) findViewById(R.id.compititionDetailSettingOrderC);
        spinnerOrderC.setOnItemSelectedListener(this);
        spinnerOrderD = (Spinner) findViewById(R.id.compititionDetailSettingOrderD);
        spinnerOrderD.setOnItemSelectedListener(this);
        btn_savesetting = (Button) findViewById(R.id.compititionDetailSettingBtn);
        btn_savesetting.setOnClickListener(this);
        cb_adminplay = (CheckBox) findViewById(R.id.compititionDetailSettingAdministratorPlayCB);
        cb_adminplay.setOnCheckedChangeListener(this);
        cb_allplay = (CheckBox) findViewById(R.id.compititionDetailSettingAllPlayCB);
        cb_allplay.setOnCheckedChangeListener(this);
        cb_rod = (CheckBox) findViewById(R.id.compititionDetailSettingStyleRodCB);
        cb_rod.setOnCheckedChangeListener(this);
        cb_four = (CheckBox) findViewById(R.id.compititionDetailSettingStyleHoleCBFour);
        cb_four.setOnCheckedChangeListener(this);
        cb_two = (CheckBox) findViewById(R.id.compititionDetailSettingStyleHoleCBTwo);
        cb_two.setOnCheckedChangeListener(this);
        compititionDetailSettingStyleTwoHoleBtn = (Button) findViewById(R.id.compititionDetailSettingStyleTwoHoleBtn);
        compititionDetailSettingStyleFourHoleBtn = (Button) findViewById(R.id.compititionDetailSettingStyleFourHoleBtn);
        et_password = (EditText) findViewById(R.id.compititonDetailSettingPasswordET);
    }

    /**
     * Shows as many order spinners as holessubmit (1 to 4), keeping A always visible, and resets
     * them to positions 0, 1, 2, 3 in turn. It then overrides those positions with matches from
     * fairway_order. Any other holessubmit, such as 0, leaves visibility and selection as they
     * were. Example: holessubmit 3 shows A, B and C, hides D, and selects 0, 1 and 2.
     */
    private void mySpinnerSet() {
        switch (holessubmit) {
            case 1:
                spinnerOrderB.setVisibility(View.INVISIBLE);
                spinnerOrderC.setVisibility(View.INVISIBLE);
                spinnerOrderD.setVisibility(View.INVISIBLE);
                spinnerOrderA.setSelection(0);
                break;
            case 2:
                spinnerOrderB.setVisibility(View.VISIBLE);
                spinnerOrderC.setVisibility(View.INVISIBLE);
                spinnerOrderD.setVisibility(View.INVISIBLE);
                spinnerOrderA.setSelection(0);
                spinnerOrderB.setSelection(1);
                break;
            case 3:
                spinnerOrderB.setVisibility(View.VISIBLE);
                spinnerOrderC.setVisibility(View.VISIBLE);
                spinnerOrderD.setVisibility(View.INVISIBLE);
                spinnerOrderA.setSelection(0);
                spinnerOrderB.setSelection(1);
                spinnerOrderC.setSelection(2);
                break;
            case 4:
                spinnerOrderB.setVisibility(View.VISIBLE);
                spinnerOrderC.setVisibility(View.VISIBLE);
                spinnerOrderD.setVisibility(View.VISIBLE);
                spinnerOrderA.setSelection(0);
                spinnerOrderB.setSelection(1);
                spinnerOrderC.setSelection(2);
                spinnerOrderD.setSelection(3);
                break;
        }
        // Example: fairway_order "2,1" splits to ["2","1"], so the loop selects the item whose
        // text is "2" in A and the one whose text is "1" in B. All four spinners share one
        // adapter, so A's count is a valid index range for B, C and D too.
        if (fairway_order != null && !fairway_order.equals("")) {
            String[] orders = fairway_order.split(",");
            // This scans every position of the order array.
            for (int i = 0; i < spinnerOrderA.getCount(); i++) {
                if (spinnerOrderA.getItemAtPosition(i).toString().equals(orders[0])) {
                    spinnerOrderA.setSelection(i);
                }
                // The length of the split array decides how many of B, C and D are matched; an
                // array of more than four parts matches only A.
                if (orders.length == 2) {
                    if (spinnerOrderB.getItemAtPosition(i) != null
                            && spinnerOrderB.getItemAtPosition(i).toString().equals(orders[1])) {
                        spinnerOrderB.setSelection(i);
                    }
                }
                if (orders.length == 3) {
                    if (spinnerOrderB.getItemAtPosition(i) != null
                            && spinnerOrderB.getItemAtPosition(i).toString().equals(orders[1])) {
                        spinnerOrderB.setSelection(i);
                    }
                    if (spinnerOrderC.getItemAtPosition(i) != null
                            && spinnerOrderC.getItemAtPosition(i).toString().equals(orders[2])) {
                        spinnerOrderC.setSelection(i);
                    }
                }
                if (orders.length == 4) {
                    if (spinnerOrderB.getItemAtPosition(i) != null
                            && spinnerOrderB.getItemAtPosition(i).toString().equals(orders[1])) {
                        spinnerOrderB.setSelection(i);
                    }
                    if (spinnerOrderC.getItemAtPosition(i) != null
                            && spinnerOrderC.getItemAtPosition(i).toString().equals(orders[2])) {
                        spinnerOrderC.setSelection(i);
                    }
                    if (spinnerOrderD.getItemAtPosition(i) != null
                            && spinnerOrderD.getItemAtPosition(i).toString().equals(orders[3])) {
                        spinnerOrderD.setSelection(i);
                    }
                }
            }
        }
    }

    /**
     * Sends the competition id and the user id from Constans as a GET. msgWhat is set to 209
     * before start so that the parse and the handler treat the reply as a settings bean.
     */
    private void requestData() {
        url = "m=match&a=edit";
        msgWhat = 209;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("id", id));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * The handler is created on the activity's thread, so its UI updates run there. The progress
     * dialog is dismissed for every message, before the branch on msg.what.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case 209:
                    CompititionDetailSettingBean csdBean = (CompititionDetailSettingBean) msg.obj;
                    // A null bean comes from getBeanProperty when the thread passes no JSON; the
                    // screen then stays unfilled and only a fixed dialog is shown.
                    if (csdBean == null) {
                        CustomView.showDialog("您的网络不给力！", context);
                        break;
                    }
                    // The arrays for 4 are the default, so a course size other than 1, 2 or 3
                    // keeps them. Example: 2 switches both the hole-count list and the order list
                    // to the array2 resources.
                    stadium_holes = Integer.valueOf(csdBean.getStadium_holes());
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                            R.array.holsnumber_array4, R.layout.myspinner);

                    ArrayAdapter<CharSequence> adapterorder = ArrayAdapter.createFromResource(context,
                            R.array.holsorder_array4, R.layout.myspinner);
                    if (stadium_holes == 1) {
                        adapter = ArrayAdapter.createFromResource(context, R.array.holsnumber_array1,
                                R.layout.myspinner);
                        adapterorder = ArrayAdapter.createFromResource(context, R.array.holsorder_array1,
                                R.layout.myspinner);
                    }
                    if (stadium_holes == 2) {
                        adapter = ArrayAdapter.createFromResource(context, R.array.holsnumber_array2,
                                R.layout.myspinner);
                        adapterorder = ArrayAdapter.createFromResource(context, R.array.holsorder_array2,
                                R.layout.myspinner);
                    }
                    if (stadium_holes == 3) {
                        adapter = ArrayAdapter.createFromResource(context, R.array.holsnumber_array3,
                                R.layout.myspinner);
                        adapterorder = ArrayAdapter.createFromResource(context, R.array.holsorder_array3,
                                R.layout.myspinner);
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerHoleSp.setAdapter(adapter);
                    adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // One adapter object serves all four order spinners, so their items and
                    // positions line up, which the index loop in mySpinnerSet relies on.
                    spinnerOrderA.setAdapter(adapterorder);
                    spinnerOrderB.setAdapter(adapterorder);
                    spinnerOrderC.setAdapter(adapterorder);
                    spinnerOrderD.setAdapter(adapterorder);
                    // Holes "0" is shown as rod play: the rod box is checked, the second hole
                    // entry is selected and holessubmit becomes 2. Otherwise, holes "3" selects
                    // position 2 and sets holessubmit to 3, and fairway_order is read first so
                    // that the next mySpinnerSet can restore the order.
                    if (csdBean.getHoles() != null) {
                        if (csdBean.getHoles().equals("0")) {
                            cb_rod.setChecked(true);
                            spinnerHoleSp.setSelection(1);
                            holessubmit = 2;
                        } else {
                            fairway_order = csdBean.getFairway_order();
                            spinnerHoleSp.setSelection(Integer.valueOf(csdBean.getHoles()) - 1);
                            holessubmit = Integer.valueOf(csdBean.getHoles());
                        }
                    }
                    // If holes was null, holessubmit is still 0 here and the order spinners keep
                    // their state. setSelection on the hole spinner later fires onItemSelected,
                    // which recomputes holessubmit as position + 1 and reruns mySpinnerSet with
                    // fairway_order as assigned just below.
                    mySpinnerSet();
                    et_password.setText(csdBean.getPassword());
                    fairway_order = csdBean.getFairway_order();
                    // The isInteger guards leave match_types at 0 and broadcast_type at -1 for
                    // non-numeric text, and submitData rejects those defaults.
                    if (BaseUtils.isInteger(csdBean.getMatch_types())) {
                        match_types = Integer.parseInt(csdBean.getMatch_types());
                    }
                    if (BaseUtils.isInteger(csdBean.getBroadcast_type())) {
                        broadcast_type = Integer.parseInt(csdBean.getBroadcast_type());
                    }
                    if (csdBean.getMatch_types() != null && csdBean.getMatch_types().equals("1")) {
                        // onCheckedChanged is called directly rather than through setChecked, so
                        // only the styling and match_types change; the checked state of the four
                        // and two boxes is not touched.
                        onCheckedChanged(cb_rod, true);
                    }
                    if (csdBean.getMatch_types() != null && csdBean.getMatch_types().equals("2")) {
                        onCheckedChanged(cb_four, true);
                    }
                    if (csdBean.getMatch_types() != null && csdBean.getMatch_types().equals("3")) {
                        onCheckedChanged(cb_two, true);
                    }
                    // setChecked fires the checkbox listener, which clears the other box, swaps
                    // the drawables and sets broadcast_type.
                    if (csdBean.getBroadcast_type().equals("1")) {
                        cb_adminplay.setChecked(true);
                    }
                    if (csdBean.getBroadcast_type().equals("0")) {
                        cb_allplay.setChecked(true);
                    }
                    break;
                // Save response: code "1" shows the server message as a toast and closes the
                // screen, any other code shows that message in a dialog, and a null bean shows the
                // fixed dialog.
                case 211:
                    BaseBean base = (BaseBean) msg.obj;
                    if (base != null) {
                        if (base.code.equals("1")) {
                            Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            CustomView.showDialog(base.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };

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
     * Dispatches by spinner id. The hole spinner's position is turned into a 1-based count:
     * position 0 gives holessubmit 1, so mySpinnerSet shows only A. The order spinners store their
     * displayed text, which submitData joins.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.compititionDetailSettingHoleSp:
                spinnerValue = parent.getItemAtPosition(position).toString();
                holessubmit = position + 1;
                mySpinnerSet();
                break;
            case R.id.compititionDetailSettingOrderA:
                spinnerOrderValueA = parent.getItemAtPosition(position).toString();
                break;
            case R.id.compititionDetailSettingOrderB:
                spinnerOrderValueB = parent.getItemAtPosition(position).toString();
                break;
            case R.id.compititionDetailSettingOrderC:
                spinnerOrderValueC = parent.getItemAtPosition(position).toString();
                break;
            case R.id.compititionDetailSettingOrderD:
                spinnerOrderValueD = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public BaseBean getBeanProperty(String jsonString) {
        if (null == jsonString) {
            return null;
        }
        BaseBean bean = null;
        switch (msgWhat) {
            case 209:
                bean = CompititionDetailSettingBean.parseCompititionDetailSettingBean(jsonString);
                break;
            case 211:
                bean = BaseBean.parseBaseBean(jsonString);
                break;
            default:
                bean = BaseBean.parseBaseBean(jsonString);
                break;
        }
        return bean;
    }

    /**
     * The checks run in order, broadcast setting, then match type, then password, and only the
     * first one that fails is shown. Nothing is sent until all three pass.
     */
    private void submitData() {
        if (broadcast_type == -1) {
            CustomView.showDialog("亲！直播设置不能为空！", context);
        } else if (match_types == 0) {
            CustomView.showDialog("亲！设置比赛形式不能为空！", context);
        } else if (et_password.getText().toString().equals("")) {
            CustomView.showDialog("亲！管理密码不能为空！", context);
        } else {
            // rebuild the order from the current spinners on every submit
            spinnerOrderValue.setLength(0);
            // A is read without a visibility check because mySpinnerSet never hides it. Hidden B,
            // C and D are skipped even though their fields keep older text. Example: A "1", B "3",
            // C hidden gives "1,3".
            if (spinnerOrderValueA != null) {
                spinnerOrderValue.append(spinnerOrderValueA);
            }
            if (spinnerOrderValueB != null && spinnerOrderB.getVisibility() == View.VISIBLE) {
                spinnerOrderValue.append(",").append(spinnerOrderValueB);
            }
            if (spinnerOrderValueC != null && spinnerOrderC.getVisibility() == View.VISIBLE) {
                spinnerOrderValue.append(",").append(spinnerOrderValueC);
            }
            if (spinnerOrderValueD != null && spinnerOrderD.getVisibility() == View.VISIBLE) {
                spinnerOrderValue.append(",").append(spinnerOrderValueD);
            }
            url = "m=match&a=edit";
            msgWhat = 211;
            Map<String, String> map = new HashMap<String, String>();
            map.put("mid", Constans.getUId(context));
            map.put("id", id);
            map.put("password", et_password.getText().toString());
            map.put("broadcast_type", String.valueOf(broadcast_type));
            // In rod play this is 2, as set when holes "0" is loaded or when the hole spinner is
            // at position 1.
            map.put("holes", "" + holessubmit);
            map.put("fairway_order", spinnerOrderValue.toString());
            map.put("match_types", String.valueOf(match_types));
            // msgWhat is 211 before start, so getBeanProperty parses a BaseBean and mHandler takes
            // the save branch. The map carries the same id and user id as the load request.
            uploadThread = new UploadThread(mHandler, mProgress, url,
                    map, null, msgWhat);
            uploadThread.setThreadBeanListener(this);
            uploadThread.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compititionDetailSettingBtn:
                submitData();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.compititionDetailSettingAdministratorPlayCB:
                cb_allplay.setChecked(false);
                cb_allplay.setButtonDrawable(R.drawable.checkbox);
                cb_adminplay.setButtonDrawable(R.drawable.checkbox_true);
                broadcast_type = 1;
                break;
            case R.id.compititionDetailSettingAllPlayCB:
                cb_adminplay.setChecked(false);
                cb_adminplay.setButtonDrawable(R.drawable.checkbox);
                cb_allplay.setButtonDrawable(R.drawable.checkbox_true);
                broadcast_type = 0;
                break;
            case R.id.compititionDetailSettingStyleRodCB:
                // Rod play resets both hole-style buttons to the plain look, and neither is
                // highlighted.
                compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                cb_rod.setButtonDrawable(R.drawable.radio_true);
                cb_two.setButtonDrawable(R.drawable.radio);
                cb_four.setButtonDrawable(R.drawable.radio);
                match_types = 1;
                break;
            case R.id.compititionDetailSettingStyleHoleCBTwo:
                // Both buttons are reset first and then only the two-hole button is highlighted,
                // so switching from four to two removes the old highlight.
                compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.green_button);
                compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.white));
                cb_rod.setButtonDrawable(R.drawable.radio);
                cb_two.setButtonDrawable(R.drawable.radio_true);
                cb_four.setButtonDrawable(R.drawable.radio);
                match_types = 3;
                break;
            case R.id.compititionDetailSettingStyleHoleCBFour:
                // This mirrors the two-hole case, but highlights the four-hole button and sets
                // match_types to 2.
                compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
                compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
                compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.green_button);
                compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.white));
                cb_rod.setButtonDrawable(R.drawable.radio);
                cb_two.setButtonDrawable(R.drawable.radio);
                cb_four.setButtonDrawable(R.drawable.radio_true);
                match_types = 2;
                break;
        }
    }

}
