/*
 * Adds a golf partner to a competition by name and phone, either by hand-off to a group-choosing
 * screen or through a collapsible form. The launching intent must supply a serialized
 * CompititionDetailBean plus group_id and have_num, and the bean's id becomes match_id. Tapping
 * the first row starts CompitionJifenGroupActivity for a result, and a RESULT_OK back from it
 * closes this screen with RESULT_OK as well. The second row shows or hides the form; its button
 * checks name and phone and posts them to "m=sign&a=add". mHandler closes the screen with
 * RESULT_OK when message 230 carries code 1.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 比赛积分模块的"添加球友"界面
 * 
 * */
public class CompitionJifenAddmemberActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;

	private int msgWhat = 0;

	/**
	 * Read from the intent in prepareView and forwarded whole to the group screen; only its id is
	 * used here.
	 */
	private CompititionDetailBean bean;//上个界面的数据对象，本界面还是要用到的
	
    private RelativeLayout compititionJifenAddmemberRL1;
    private RelativeLayout compititionJifenAddmemberRL2;
    private ImageView compititionJifenAddmemberIV1;
    private ImageView compititionJifenAddmemberIV2;
    private LinearLayout compititionJifenAddmemberLL;
    
    private EditText compititionMemberAddXingming1;
    private EditText compititionMemberAddPhone1;
    
    private Button compititionJifenAddmemberBtn;

    private MyProgressDialog mProgress;

    private String url = "";
    
    /**
     * group_id is both posted with the form and forwarded to the group screen; have_num is only
     * forwarded.
     */
    private String group_id;
    private String match_id;
    private String have_num;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_jifen_addmember);
        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenAddmemberNavLayout);
        mNavLayout.setNavTitle("添加球友");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        compititionJifenAddmemberRL1 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL1);
        compititionJifenAddmemberRL2 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL2);
        compititionJifenAddmemberIV1 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV1);
        compititionJifenAddmemberIV2 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV2);
        compititionJifenAddmemberLL = (LinearLayout) findViewById(R.id.compititionJifenAddmemberLL);
        
        compititionMemberAddXingming1 = (EditText) findViewById(R.id.compititionMemberAddXingming1);
        compititionMemberAddPhone1 = (EditText) findViewById(R.id.compititionMemberAddPhone1);
        
        compititionJifenAddmemberBtn = (Button) findViewById(R.id.compititionJifenAddmemberBtn);
        compititionJifenAddmemberBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
        
        // Uses request code 9, but onActivityResult does not check the code, so the result of any
        // launched screen is handled the same way.
        compititionJifenAddmemberRL1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//跳转到分组选择界面
				bean.getMatch_round();//几轮赛
				bean.getTime_1();
				bean.getTime_2();
				
				Intent intent = new Intent();
				intent.setClass(context, CompitionJifenGroupActivity.class);
				// The bean, group_id and have_num are forwarded unchanged, so the group screen
				// works on the same competition and group.
				intent.putExtra("bean", bean);
				intent.putExtra("group_id", group_id);
				intent.putExtra("have_num", have_num);
				
				startActivityForResult(intent, 9);
			}
		});
        
        compititionJifenAddmemberRL2.setOnClickListener(new View.OnClickListener() {
			
        	// 下拉按钮
			@Override
			public void onClick(View arg0) {
				// A tap while GONE shows the form with the arrow_down icon, and a tap while
				// VISIBLE hides it and restores the arrow icon. A view left INVISIBLE matches
				// neither branch, so the tap does nothing.
				if(compititionJifenAddmemberLL.getVisibility() == View.GONE){
					//设置向下的下拉图标
					
					 Drawable draw1 = getResources().getDrawable(R.drawable.arrow_down);
					 compititionJifenAddmemberIV2.setImageDrawable(draw1);
					 
					compititionJifenAddmemberLL.setVisibility(View.VISIBLE);
				}else if(compititionJifenAddmemberLL.getVisibility() == View.VISIBLE){
					//恢复原来的箭头图标
					 
					Drawable draw1 = getResources().getDrawable(R.drawable.arrow);
					compititionJifenAddmemberIV2.setImageDrawable(draw1);
					
					compititionJifenAddmemberLL.setVisibility(View.GONE);
				}
			}
		});
        
        // These reads come after the listeners are set, but no tap can run before prepareView
        // returns, so the listeners always see them. The bean extra must be present, since
        // bean.getId() is called at once, and getExtras() must not be null.
        bean  = (CompititionDetailBean)getIntent().getSerializableExtra("bean");	//上个界面传来的比赛数据
        group_id = getIntent().getExtras().getString("group_id");
        have_num = getIntent().getExtras().getString("have_num");
        match_id = bean.getId();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this screen too, with RESULT_OK and an empty intent, so the caller
		// sees the same outcome as a direct add. Any other result code leaves this screen open.
		if (resultCode == RESULT_OK) {
			Intent it = new Intent();
            setResult(RESULT_OK, it);
            
    		finish();
		}
	}

    /**
     * Built on the main thread as a field, so replies are handled on the UI thread; the progress
     * dialog is dismissed before the switch for every message.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch(msg.what){
            case 230:
            {
            	BaseBean bean = (BaseBean)msg.obj;
                if(bean != null){
			            // Only code 1 counts as success. The empty result intent tells the caller
			            // only that a member was added, not who.
			            if(Integer.valueOf(bean.code) == 1){
			                Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
			                
			                //设置返回结果
			                Intent it = new Intent();
			                CompitionJifenAddmemberActivity.this.setResult(RESULT_OK, it);
				                
			                finish();
			                }else{
			                	CustomView.showDialog(bean.msg, context);
			                }
                }else{
                	// A null bean leads to the generic network dialog.
                	CustomView.showDialog("您的网络不给力！", context);
                }
            }
                break;
            }
        }
    };

    //提交添加球友
    private void submit(){
    	// Name and phone are checked only for being empty, in that order, so a blank name is
    	// reported first. Spaces pass, and the phone's format is not checked.
    	if(compititionMemberAddXingming1.getText().toString().equals("")) {
    		Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	if(compititionMemberAddPhone1.getText().toString().equals("")) {
    		Toast.makeText(context, "电话不能为空！", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
        url = "m=sign&a=add";	//上传地址
        // Must match case 230 in mHandler, or the reply is dismissed with no feedback.
        msgWhat = 230;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        //添加参数
        pairsList.add(new BasicNameValuePair("match_id",match_id));
        pairsList.add(new BasicNameValuePair("mid",Constans.getUId(context)));
        // type, round and time are sent as fixed values whatever the bean holds for rounds and
        // times.
        pairsList.add(new BasicNameValuePair("type","2"));
        pairsList.add(new BasicNameValuePair("round","1"));//固定传1
        pairsList.add(new BasicNameValuePair("time","1"));//固定传1
        
        // Comes straight from the intent extra and is posted as null if that extra was absent.
        pairsList.add(new BasicNameValuePair("group_id",group_id));	//分组
        pairsList.add(new BasicNameValuePair("real_name",compititionMemberAddXingming1.getText().toString()));	//姓名
        pairsList.add(new BasicNameValuePair("mobile_phone",compititionMemberAddPhone1.getText().toString()));	//电话

        //连接服务器
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat,	//post传过去
                true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    
    @Override
    public void handleLeftNavBtn() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }
	@Override
	public BaseBean getBeanProperty(String jsonStr) {

		BaseBean bean = null;
        // Every case calls parseBaseBean, so 230 falls to the default branch and is parsed the
        // same way as case 214.
        switch(msgWhat){
        case 214:
            bean = BaseBean.parseBaseBean(jsonStr);
            break;
        default:
            bean = BaseBean.parseBaseBean(jsonStr);
            break;
        }
        return bean;
	}

}
