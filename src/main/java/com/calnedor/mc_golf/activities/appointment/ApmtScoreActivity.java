/*
 * Screen that only inflates activity_apmt_score; it holds no state and handles no input.
 */
package com.calnedor.mc_golf.activities.appointment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnedor.mc_golf.R;

public class ApmtScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apmt_score);
    }
}
