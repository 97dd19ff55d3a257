package com.nortator.slipbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮
 * 
 * A tap toggles it (CompoundButton), and setOnCheckedChangeListener reports the change. It is
 * drawn in code: on is a green track with the knob on the right and "开", off a grey track with
 * the knob on the left and "关".
 */
public class SwitchButton extends CompoundButton {
	private final static int COLOR_ON = 0xff3cb371;
	private final static int COLOR_OFF = 0xff8c8c8c;
	private final static int COLOR_KNOB = 0xffffffff;

	Paint paint;
	RectF rect = new RectF();
	float density;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		setClickable(true);
		setFocusable(true);
	}

	/**
	 * 56 x 28 dp (plus padding) unless the layout gives a size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first, but its result is always replaced here. resolveSize keeps
		// the 56 x 28 dp size only as far as the spec allows, and an EXACTLY spec wins.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cast truncates: at density 1.5, 56 dp gives 84 px before padding.
		int w = (int) (56 * density) + getPaddingLeft() + getPaddingRight();
		int h = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		float h = rect.height();
		float r = h / 2;
		paint.setAlpha(255);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		if (!isEnabled()) {
			// Only the track fades when disabled, because setColor(COLOR_KNOB) below brings alpha
			// back to 0xff for the knob and the word.
			paint.setAlpha(128);
		}
		canvas.drawRoundRect(rect, r, r, paint);

		float inset = 2 * density;
		// The knob centre sits r in from the round end, so a circle of radius r - 2 dp leaves a 2
		// dp rim of track around it.
		float knobX = isChecked() ? rect.right - r : rect.left + r;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(knobX, rect.centerY(), r - inset, paint);

		// The word sits on the half the knob left free.
		paint.setTextSize(h * 0.5f);
		// The knob covers h of the width, and the word is centred in the rest. For a track from 0
		// to 112 with h 56, on gives x 28 and off gives x 84.
		float textX = isChecked() ? (rect.left + rect.right - h) / 2 : (rect.left + h + rect.right) / 2;
		// ascent is negative, so this puts the middle of the glyphs on the track's middle line.
		float textY = rect.centerY() - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(isChecked() ? "开" : "关", textX, textY, paint);
	}
}
