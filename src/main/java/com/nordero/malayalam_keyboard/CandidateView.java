package com.nordero.malayalam_keyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The prediction strip above the keyboard. The words come already converted to the PL-Malayalam
 * encoding and are drawn side by side with SoftKeyboard.keyLabelTypeFace; a drag scrolls them.
 * A tap hands the word's position to the service by its PREDICTION_TYPE (-1 conjunct list,
 * 0 default items, 1 prediction items); a long press deletes a prediction item.
 */
public class CandidateView extends View {
    private static final int X_GAP = 12;
    private SoftKeyboard mService;
    private ArrayList<String> mSuggestions = new ArrayList<String>();
    // with completions the first word is the one being composed
    private boolean mCompletions;
    private int[] mWordX = new int[0];
    private int[] mWordWidth = new int[0];
    private int mTotalWidth;
    private int mTouchIndex = -1;
    private Paint mPaint;
    private GestureDetector mGestureDetector;

    public CandidateView(SoftKeyboard context, int textSizePx, int backgroundColor) {
        super(context);
        mService = context;
        setBackgroundColor(backgroundColor);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSizePx);
        mPaint.setTypeface(SoftKeyboard.keyLabelTypeFace);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                int x = (int) (getScrollX() + distanceX);
                x = Math.max(0, Math.min(x, mTotalWidth - getWidth()));
                scrollTo(x, 0);
                mTouchIndex = -1;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                pickSuggestion(getIndexAt(e.getX()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                deleteSuggestion(getIndexAt(e.getX()));
            }
        });
        // quick taps on two words are two picks, not a double tap
        mGestureDetector.setOnDoubleTapListener(null);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setService(SoftKeyboard service) {
        mService = service;
    }

    public void setSuggestions(ArrayList<String> suggestions, boolean completions) {
        mSuggestions = new ArrayList<String>();
        if (suggestions != null) {
            mSuggestions.addAll(suggestions);
        }
        mCompletions = completions;
        mWordX = new int[mSuggestions.size()];
        mWordWidth = new int[mSuggestions.size()];
        int x = 0;
        for (int i = 0; i < mSuggestions.size(); i++) {
            mWordX[i] = x;
            mWordWidth[i] = (int) mPaint.measureText(mSuggestions.get(i)) + X_GAP * 2;
            x += mWordWidth[i];
        }
        mTotalWidth = x;
        mTouchIndex = -1;
        scrollTo(0, 0);
        invalidate();
    }

    private int getIndexAt(float x) {
        int pos = (int) x + getScrollX();
        for (int i = 0; i < mSuggestions.size(); i++) {
            if (pos >= mWordX[i] && pos < mWordX[i] + mWordWidth[i]) {
                return i;
            }
        }
        return -1;
    }

    private void pickSuggestion(int index) {
        if (mService == null || index < 0) return;
        switch (mService.PREDICTION_TYPE) {
            case -1:
                mService.inputKoottaksharam(index);
                break;
            case 0:
                mService.inputPredictionDefaultItems(index);
                break;
            case 1:
                mService.inputPredictionItem(index);
                break;
        }
    }

    private void deleteSuggestion(int index) {
        if (mService == null || index < 0) return;
        if (mService.DELETE_PREDICTION_ITEM && mService.PREDICTION_TYPE == 1) {
            if (!mService.isInTransliterationMode() || mService.isValidForDeletionInTransliterationMode(index)) {
                mService.deletePredictionItem(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (mPaint.getTextSize() * 1.8f);
        setMeasuredDimension(resolveSize(50, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchIndex = getIndexAt(event.getX());
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTouchIndex = -1;
            invalidate();
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int normalColor = mService != null ? mService.conf_predictiontext_normal_color : Color.WHITE;
        int composingColor = mService != null ? mService.conf_predictiontext_composing_color : Color.WHITE;
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (int i = 0; i < mSuggestions.size(); i++) {
            if (i == mTouchIndex) {
                mPaint.setColor(normalColor);
                mPaint.setAlpha(60);
                canvas.drawRect(mWordX[i], 0, mWordX[i] + mWordWidth[i], getHeight(), mPaint);
            }
            mPaint.setColor(mCompletions && i == 0 ? composingColor : normalColor);
            canvas.drawText(mSuggestions.get(i), mWordX[i] + X_GAP, y, mPaint);
            mPaint.setAlpha(90);
            canvas.drawLine(mWordX[i] + mWordWidth[i], getHeight() / 4, mWordX[i] + mWordWidth[i], getHeight() * 3 / 4, mPaint);
        }
    }
}
