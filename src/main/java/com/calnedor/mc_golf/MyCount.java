/*
 * Counts down on a resend button: each tick disables it and shows the whole seconds left, and the
 * finish restores it. setBtn must be called before start.
 */
package com.calnedor.mc_golf;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCount extends CountDownTimer {
    private Button btn;

    public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        btn.setText("重新发送");
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        btn.setEnabled(false);
    }

    public Button getBtn() {
        return btn;
    }

    public void setBtn(Button btn) {
        this.btn = btn;
    }
}
