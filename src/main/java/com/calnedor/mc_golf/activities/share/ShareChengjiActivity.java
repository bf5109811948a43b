/*
 * Screen for posting a score share with one photo. The user picks a picture from the gallery or
 * takes one with the camera through PhotoUtils, which also receives the activity results.
 * sendRequst uploads that photo together with the member id and a fixed text on an UploadThread.
 * The thread turns the reply into a BaseBean through getBeanProperty, and mHandler handles the
 * outcome on the main thread. On success the screen returns result 999 and closes; otherwise it
 * shows a dialog.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 只用于发成绩晒分享
 *
 */
public class ShareChengjiActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener{

    private MyProgressDialog mProgress;
    private Context context;
    /**
     * Tells getBeanProperty which parser to use. It is set in sendRequst before the thread starts.
     */
    int msgWhat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_chengji);

        this.context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();

        // Created after the click listeners are attached, which is fine because they read
        // phonoUtils only when tapped.
        phonoUtils=new PhotoUtils(this, null);


    }

    private void prepareView(){
        mNavLayout=(NavigationLayout)findViewById(R.id.shareChengjiNavLayout);
        mNavLayout.setNavTitle("发成绩");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.send);
        mNavLayout.setNavButtonClickListener(this);




        RelativeLayout l2 = (RelativeLayout)findViewById(R.id.shareChengjiRL2);
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonoUtils.doPickPhotoFromGallery();
            }
        });
        RelativeLayout l3 = (RelativeLayout)findViewById(R.id.shareChengjiRL3);
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonoUtils.doTakePhoto(false);
            }
        });



    }

    PhotoUtils phonoUtils;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that PhotoUtils can take the picked or captured picture from the gallery or
        // camera result.
        phonoUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built during construction on the main thread, so handleMessage runs on the main thread and
     * may touch views.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The progress dialog is dismissed for every message, before the message type is
            // checked.
            mProgress.dismiss();

            if (msg.what == Constans.shareMessageSaveMsgWhat) {

                BaseBean b = (BaseBean) msg.obj;

                if (b != null) {
                    // A code of 1 means the post was saved; otherwise the server's msg is shown.
                    if (Integer.valueOf(b.code) == 1) {
                        Intent it = new Intent();
                        // Result code 999 tells the calling screen that the post succeeded; the
                        // intent carries no extras.
                        setResult(999, it);
                        finish();
                    } else{
                        CustomView.showDialog(b.msg, context);
                    }
                } else {
                    // A null bean is reported as a network problem.
                    CustomView.showDialog("您的网络不给力！", context);
                }

            }
        }
    };

    public void sendRequst(){

        msgWhat = Constans.shareMessageSaveMsgWhat;

        Map<String, File> fileParmes = new HashMap<>();
        // The file path comes from PhotoUtils and is uploaded under the key "pic".
        fileParmes.put("pic", new File(phonoUtils.getPHOTO()));

        Map<String, String> params = new HashMap<>();
        params.put("mid", Constans.getUId(context));
        // Every post made here carries the same fixed text together with the member id.
        params.put("contents", "分享了一组成绩");

        // The thread gets the handler and progress dialog to report back through, along with the
        // endpoint, fields, files and message code.
        UploadThread thread = new UploadThread(mHandler, mProgress, "m=bbs&a=send",params,fileParmes, msgWhat);
        thread.setThreadBeanListener(this);
        thread.start();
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
    }


    @Override
    public BaseBean getBeanProperty(String content) {
        // Parses only replies to the save request; any other msgWhat yields null.
        if(msgWhat == Constans.shareMessageSaveMsgWhat){
            return BaseBean.parseBaseBean(content);
        }

        return null;
    }



}
