/*
 * Draws a vertical meter of stacked filled bars, bottom up, whose count rises with the last volume
 * given to setVolume, and redraws only when that value changes.
 */
package com.solrodor.hunter.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solrodor.hunter.R;

public class VoiceVolumnAnimation extends View{
	private Paint paint;
	private Resources resources;
	
    private int barWidth  = 20; 
    private int barHeight = 12; 
    private int barGap = 5;
	private int volume = 0;
	private int maxVolume = 100;
	
	public VoiceVolumnAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);

		resources = context.getResources();
		final float density = resources.getDisplayMetrics().density;
		// Sizes are given in density-independent units and scaled to pixels once here, before any
		// drawing.
		barWidth = (int)(barWidth * density);
		barHeight = (int)(barHeight * density);
		barGap = (int)(barGap * density);
		
		initPaint();
	}
	
	/**
	 * 设置声音大小
	 * @param value 当前音量
	 * @param maxVolume 音量最大值
	 */
	public void setVolume(int value, int maxVolume){
		// A non-positive maximum is ignored and the previous one kept, so the division in onDraw
		// never uses zero.
		if (maxVolume > 0) {
			this.maxVolume = maxVolume;
		}
		
		if(value == volume){
			return;
		}else {
			volume = value;
			invalidate();
		}
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setColor(getContext().getResources().getColor(R.color.text_white));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		final int height = getHeight();
		final int w = Math.min(getWidth(), barWidth);
		// The fill line is measured down from the top: height 200, volume 50 and maximum 100 give
		// top 100.
		final int top = height - (volume * height / maxVolume);
		
		// Bars stack upward, each step rising barHeight plus barGap, while a bar's top stays below
		// the fill line; at density 1 with height 200 and top 100 the tops are 188, 171, 154, 137,
		// 120 and 103, so six bars.
		for (int h = height - barHeight; h > top; h -= (barHeight + barGap)) {
			final Rect rect = new Rect(0, h, w, (h + barHeight));
			canvas.drawRect(rect, paint);
		}
		
	}
}
