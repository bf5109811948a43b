/*
 * Screen for viewing and editing an appointment's public and private notes. On creation it reads
 * the appointment id from the intent, sets up the navigation bar and progress dialog, then loads
 * the current notes with a GET request to the server. The submit button sends both fields back
 * with a POST to the same endpoint and closes the screen on success. Both requests carry the
 * member id from Constans.getUId and the appointment id.
 */
package com.calnedor.mc_golf.activities.ask.scores;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.result.AppointmentNotesResult;

public class AppointmentNotesActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener {

    @BindView(R.id.input_notes)
    EditText mInputNotes;
    @BindView(R.id.input_private_notes)
    EditText mInputPrivateNotes;

    /**
     * Taken from the "id" intent extra; if the caller leaves it out, both requests are sent with a
     * null id.
     */
    private String mAppointmentId;

    private MyProgressDialog mProgress;
    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_notes);
        // Binding must come before initViews, which reads mLayoutNav.
        ButterKnife.bind(this);

        initDatas();
        initViews();

        // Runs last because it needs mAppointmentId from initDatas and mProgress from initViews.
        appointmentNotes();
    }

    private void initDatas() {
        mAppointmentId = getIntent().getStringExtra("id");
    }

    private void initViews() {
        mProgress = new MyProgressDialog(this);

        // mNavLayout is not declared here, so it is an inherited field that this screen points at
        // its own bound navigation layout.
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("本局备注");
        // Hides the right button and keeps only the left back button.
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
    }

    private void appointmentNotes() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=notes", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAppointmentId);
        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String errorMessage, int status) {
                mProgress.dismiss();
                // A status of 1 is treated as success; any other value shows the server's error
                // message and leaves both fields empty.
                if (status == 1) {
                    // Only fields marked with Gson's @Expose annotation are read from the response
                    // JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    AppointmentNotesResult result = gson.fromJson(data, AppointmentNotesResult.class);
                    mInputNotes.setText(result.getNotes());
                    mInputPrivateNotes.setText(result.getPrivateNotes());
                } else {
                    showMessage(errorMessage);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                showMessage(errorMessage);
            }
        });
    }

    @OnClick({
            R.id.btn_submit
    })
    public void submit() {
        String notes = mInputNotes.getText().toString();
        String privateNotes = mInputPrivateNotes.getText().toString();

        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=notes", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAppointmentId);
        request.setParam("notes", notes);
        request.setParam("private_notes", privateNotes);
        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String errorMessage, int status) {
                mProgress.dismiss();
                // The server message is shown whether or not the save worked; the screen closes
                // only when status is 1, so the typed notes stay for another try.
                showMessage(errorMessage);

                if (status == 1) {
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                showMessage(errorMessage);
            }
        });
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
}
