/*
 * Draws a horizontal row of dots, one filled black and the rest white, with the filled dot
 * bouncing from end to end. A Handler re-posts DotsAnimator every 300 ms; each run moves mIndex by
 * step and calls invalidate. onDraw then centres the row using the widthSize and heightSize saved
 * in onMeasure. Every constructor starts the animation through init, and it runs until stop
 * removes the pending runnable.
 */
package com.evvirel.girlsnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ConverterDotsProgressBar extends View {

    private int mDotCount = 4;
    private Handler mHandler = new Handler();
    private int mIndex = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable mRunnable = new DotsAnimator();
    private float mRadius;
    private int widthSize,heightSize;
    private  int margin=7;
    private int step=1;

    public ConverterDotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ConverterDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConverterDotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRadius = 5;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        start();
    }

    public void setDotsCount(int count) {
        mDotCount = count;
    }

    public void start() {
        // Starting at -1 makes the first tick land on dot 0 while step is 1. If step was left at
        // -1, the tick drops below zero and the animator resets to dot 1.
        mIndex = -1;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize=MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores what the parent offers and is the dot diameter plus vertical padding.
        // With mRadius 5 and no padding that gives 10 px.
        heightSize=(int)mRadius*2+getPaddingBottom()+getPaddingTop();
        setMeasuredDimension(widthSize,heightSize );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This centres the row. With width 200, 4 dots, radius 5 and margin 7: (200 - 40 - 21) / 2
        // = 69.5. The value goes to drawCircle as a centre x, and each loop pass advances it by
        // diameter plus margin.
        float xAxis=(widthSize-(mDotCount*(mRadius)*2)-((mDotCount-1)*margin))/2;

        float yAxis = heightSize/2;
        for (int i = 0; i < mDotCount; i++) {
            if (i == mIndex) {
                canvas.drawCircle(xAxis, yAxis, mRadius, mPaintFill);
            } else {
                canvas.drawCircle(xAxis, yAxis, mRadius, mPaint);
            }

            xAxis += (mRadius)* 2+margin;
        }
    }

    class DotsAnimator implements Runnable {

        @Override
        public void run() {
            // The index bounces between the ends. Past the last dot it moves to the second-to-last
            // and reverses; below zero it moves to dot 1 and goes forward. With 4 dots the
            // sequence is 0,1,2,3,2,1,0,1. With 0 or 1 dots the index stays at 0.
            mIndex += step;
            if (mIndex < 0) {
                mIndex = 1;
                step=1;
            } else if (mIndex > mDotCount - 1) {
               if((mDotCount-2)>=0){
                   mIndex = mDotCount - 2;
                   step=-1;
               }else {
                   mIndex=0;
                   step=1;
               }
            }
            invalidate();
            mHandler.postDelayed(mRunnable, 300);
        }
    }
}
