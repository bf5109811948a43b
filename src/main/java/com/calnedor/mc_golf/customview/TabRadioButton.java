/*
 * Draws a radio button that, when checked, paints a 4 dp green line along its bottom edge,
 * centered under the text and extended 15 dp past it on each side. All three constructors go
 * through init, which only creates the Paint that onDraw reuses on every draw. setTaskNum stores a
 * count and requests a redraw. The other setters only store values, and onDraw reads none of them,
 * so the line depends only on checked state, text, text size, left and right padding, and the
 * view's size.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calnedor.mc_golf.utils.Util;

/**
 * 标签按钮，选中时在文字下方绘制一条底线
 */
public class TabRadioButton extends RadioButton {

	/** 徽标背景色 */
	private int mBgColor;

	/** 徽标圆角 */
	private int mRoundRadius;

	/** 任务数 */
	private int mNum;
	private Bitmap mSelectedBitmap;
	private Paint mPaint;

	public TabRadioButton(Context context) {
		super(context);

		init(null, 0);
	}

	public TabRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs, 0);
	}

	public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(attrs, defStyle);
	}

	public void setBgColor(int bgcolor) {
		this.mBgColor = bgcolor;
	}

	public void setRoundRadius(int round) {
		this.mRoundRadius = round;
	}

	public void setTaskNum(int num) {
		this.mNum = num;
		// postInvalidate only schedules a redraw, so it can be called from a thread other than the
		// UI thread.
		this.postInvalidate();
	}
	public int getTaskNum() {
		return mNum;
	}
	public void setSelectedBitmap(Bitmap bitmap) {
		this.mSelectedBitmap = bitmap;
	}

	private void init(AttributeSet attrs, int defStyle) {
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Paint paint = mPaint;
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		int contentWidth = getWidth() - paddingLeft - paddingRight;
		// The full height is used and bottom padding is ignored, so the line sits on the view's
		// bottom edge.
		int contentHeight = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getTextSize());
		// The line is centered on the width of the current text, measured at the button's own text
		// size.
		int width = (int) paint.measureText(getText().toString());
		// 选中时在文字下方绘制底线
		if (isChecked()) {
			int diffWidth =  Util.dp2px(getContext(),15);//底线伸长的宽度
			float oldStrokeWidth = paint.getStrokeWidth();
			paint.setColor(Color.parseColor("#7BB421"));
			paint.setStrokeWidth(Util.dp2px(getContext(),4));
			// Moving up by half the stroke width keeps the thick line inside the view instead of
			// half of it being clipped below the bottom edge.
			float centerY = contentHeight - paint.getStrokeWidth()/2;
			// Example: contentWidth 200, text width 60 and diffWidth 15 give startX = paddingLeft
			// + 70 - 15, and the line is 90 long, ending at paddingLeft + 145.
			int startX = paddingLeft + (contentWidth - width)/ 2 - diffWidth;
			canvas.drawLine(startX, centerY,startX + width + diffWidth*2,centerY,paint);
			// The Paint is kept between draws, so its stroke width is restored after the line is
			// drawn.
			paint.setStrokeWidth(oldStrokeWidth);
		}
	}
}
