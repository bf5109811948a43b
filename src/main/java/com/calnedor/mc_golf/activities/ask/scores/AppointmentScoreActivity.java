/*
 * Shows the appointment score layout and has no other behaviour.
 */
package com.calnedor.mc_golf.activities.ask.scores;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnedor.mc_golf.R;

public class AppointmentScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_score);
    }
}
