/*
 * A vertical index bar that draws the strings given to setLetters in equal-height rows. Touch
 * input maps the finger's y coordinate to a row. When the row changes, the view notifies the
 * listener, shows that letter in the optional toast TextView and bolds it on the next draw.
 * Lifting the finger clears the selection and hides the toast.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.utils.Util;

public class MyLetterSortView extends View {


	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private String[] mLetters;
	/**
	 * Index of the highlighted letter; -1 means none is highlighted.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint();
	private TextView mToastView;

	public MyLetterSortView(Context context) {
		super(context);
	}

	public MyLetterSortView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToastView(TextView mToastView) {
		this.mToastView = mToastView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mLetters == null || mLetters.length == 0){
			return;
		}

		int width = getWidth(); 
		int height = getHeight(); 
		// Row height assumes at least 13 rows, so short lists stay compact at the top instead of
		// stretching. Example: height 650 with 5 letters gives 650/13 = 50 per row, not 130.
		int singleHeight = height / mLetters.length;  
		
		if(mLetters.length<13){
			singleHeight = height / 13;  
		}

		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(Color.DKGRAY);
			mPaint.setTypeface(Typeface.DEFAULT);
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(Util.dp2px(getContext(), (float)12));
			if (i == mChoose) {
				mPaint.setColor(Color.DKGRAY);
				mPaint.setFakeBoldText(true);
			}
			// Centers each letter horizontally by subtracting half its measured width from the
			// middle of the view.
			float xPos = width / 2 - mPaint.measureText(mLetters[i])	/ 2;  // 居中
			
			// y is the text baseline, placed at the bottom of row i. Row 0's baseline is at
			// singleHeight, row 1's at 2 × singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(mLetters[i], xPos, yPos, mPaint);
			// Resetting clears the bold flag so it doesn't carry over to the next letter; every
			// setting is reapplied at the top of the loop.
			mPaint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// With no letters the view returns false, so it does not take the touch. An empty array
		// passes this check, but every row index then fails the range test below.
		if (mLetters == null) {
			return false;
		}
		
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = mChoose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Uses the same 13-row minimum as onDraw so touched rows match drawn rows. Example: height
		// 650, 5 letters, y = 120 gives 120/650 × 13 = 2.4, truncated to row 2. Touches below the
		// last letter give an index ≥ length, which is ignored.
		final int c = (int) (y / getHeight() * Math.max(mLetters.length, 13));

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundResource(R.drawable.shape_letter_sort_background);
			mChoose = -1;
			invalidate();
			if (mToastView != null) {
				mToastView.setVisibility(View.INVISIBLE);
			}
			
			
			break;

		// Every action except ACTION_UP lands here. The listener and toast fire only when the row
		// changes, so sliding within one row gives a single callback.
		default:
			setBackgroundResource(R.drawable.shape_letter_sort_background);
			if (oldChoose != c) {
				if (c >= 0 && c < mLetters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(mLetters[c]);
					}
					
					if (mToastView != null) {
						mToastView.setText(mLetters[c]);
						mToastView.setVisibility(View.VISIBLE);
					}

					mChoose = c;
					invalidate();
				}
			}

			break;
		}
		// The view consumes the whole gesture whenever letters are set.
		return true;
	}
	
	
	public void setLetters(String[] mLetters) {
		this.mLetters = mLetters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

}
