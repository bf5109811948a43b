/*
 * Debug screen that posts an ApiRequest to whatever URL is typed in and shows the parsed
 * TestResult as JSON. ButterKnife.bind wires the views and the test button after setContentView,
 * and a failed call shows a network toast.
 */
package com.calnedor.mc_golf.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.model.api.ApiClient;
import com.calnedor.mc_golf.model.api.ResponseListener;
import com.calnedor.mc_golf.model.api.bean.request.ApiRequest;

public class TestActivity extends AppCompatActivity {
    @BindView(R.id.tv_test)
    TextView mTvTest;
    @BindView(R.id.input_url)
    EditText mInputUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        // Prefilled default address, which the user may edit before pressing the button.
        mInputUrl.setText("http://m.api-host.example/api_testing.php");
    }

    @OnClick(R.id.btn_test)
    public void onViewClicked() {
        test();
    }

    private void test() {
        // The text is read at click time, so edits take effect without restarting.
        String url = mInputUrl.getText().toString();
        ApiRequest request = new ApiRequest(url, ApiRequest.Method.POST);
        ApiClient.getInstance().test(request, this, new ResponseListener<TestResult>() {
            @Override
            public void onSuccess(String urlPath, TestResult result) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Only fields marked @Expose are written, so TestResult's loginInfo appears in the
                // output and unannotated fields do not.
                Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
                mTvTest.setText(gson.toJson(result));
            }

            @Override
            public void onFail(String urlPath) {
                Toast.makeText(TestActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
