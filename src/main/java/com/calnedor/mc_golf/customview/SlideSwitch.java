package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob (right and green when on). A tap
 * flips it and reports the new status to the listener: 1 on, 0 off.
 */
public class SlideSwitch extends View implements View.OnClickListener {

    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnSwitchChangedListener mListener;

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch slideSwitch, int status);
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        mListener = listener;
    }

    public boolean getStatus() {
        return mOn;
    }

    /** Sets the state without calling the listener. */
    public void setStatus(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setStatus(!mOn);
        if (mListener != null) {
            mListener.onSwitchChanged(this, mOn ? SWITCH_ON : SWITCH_OFF);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? Color.rgb(0x4c, 0xb0, 0x50) : Color.rgb(0xcc, 0xcc, 0xcc));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(mOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
