/*
 * Draws a spinner of tickCount radial line segments with rounded ends, each shaded between
 * fromColor and toColor, and shifts the shading by one tick on every redraw. onSizeChanged derives
 * the center, arm geometry and stroke width from the view width. onDraw paints all ticks by
 * rotating the canvas, then posts tickRunnable after 80 ms to increment currentTick and
 * invalidate, which leads to the next onDraw; onDetachedFromWindow removes the pending runnable to
 * end the loop.
 */
package com.meta.android.internal.sdk.realname.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meta.android.sdk.realname.game.mix.util.DimenUtil;

public class LoadingView extends View {

    /**
     * 绘制paint
     */
    public Paint paint;

    /**
     * 圆半径
     */
    public float radius = 0f;

    /**
     * 每一格起点
     */
    public float armOffset = 0f;

    /**
     * 线宽
     */
    public float strokeWidth = 2f;

    /**
     * 颜色梯度
     */
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Ends of the gradient: evaluate returns fromColor at rate 0 and toColor at rate 1.
     */
    public int fromColor = Color.parseColor("#CCCCCC");
    public int toColor = Color.parseColor("#333333");

    /**
     * 轮齿数量
     */
    public int tickCount = 12;

    /**
     * 每次绘制的偏移角度
     */
    public float angleStep = 360f/tickCount;

    /**
     * Incremented once per frame by tickRunnable; its value decides which tick gets the darkest
     * color.
     */
    public int currentTick = 0;

    public float centerX = 0f;
    public float centerY = 0f;

    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts the 2 dp default to pixels; onSizeChanged later replaces this with a
        // size-scaled value.
        strokeWidth = DimenUtil.dipToPx(getContext(), Float.valueOf(strokeWidth));
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued runnable so the self-rescheduling redraw stops once the view leaves
        // the window.
        removeCallbacks(tickRunnable);
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            currentTick++;
            invalidate();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        for (int i= tickCount -1; i >= 0; i--) {
            // With tickCount 12 and currentTick 0, i=11 gives offset 12 and rate 1.0 (toColor)
            // while i=0 gives offset 1 and rate 1/12, so the rate stays above 0.
            int colorOffset = (Math.abs(currentTick + i) % tickCount) + 1;
            float colorRate = colorOffset * 1f /tickCount;
            int color = ((int) colorEvaluator.evaluate(colorRate, fromColor, toColor));
            paint.setColor(color);
            // Each tick is drawn along the positive x axis from the center; the rotation at the
            // end of the loop places the next one.
            float armStart = centerX + armOffset;
            float armEnd = armStart + (radius / 3);
            canvas.drawLine(armStart, centerY, armEnd, centerY, paint);

            // 绘制两端圆
            canvas.drawCircle(armStart, centerY, strokeWidth / 2, paint);
            canvas.drawCircle(armEnd, centerY, strokeWidth / 2, paint);

            canvas.rotate(angleStep, centerX, centerY);
        }
        // Posting from onDraw makes each frame schedule the next, roughly every 80 ms.
        postDelayed(tickRunnable, 80);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Radius uses the width only; with width 60, radius is 30 and each arm runs from 12 to 22
        // px out from the center.
        radius = getMeasuredWidth() / 2f;
        armOffset = radius / 2.5f;
        // 坐标原点 中心点
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;

        // Scales a 2 dp stroke by width relative to 30 dp, so a 30 dp view keeps 2 dp and a 60 dp
        // view gets 4 dp.
        strokeWidth = DimenUtil.dipToPx(getContext(), Float.valueOf(2f)) * (getMeasuredWidth() * 1f / DimenUtil.dipToPx(getContext(), Float.valueOf(30f)));
        paint.setStrokeWidth(strokeWidth);
    }
}
