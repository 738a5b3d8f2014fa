/*
 * Stand-in for LinePagerIndicator of the MagicIndicator library (not available here): a rounded
 * line under the selected title, lineWidth wide or, in MODE_WRAP_CONTENT, its text's width less
 * xOffset on each side.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private int mMode;
    private float mXOffset;
    private float mYOffset;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;
    private View mTitle;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /**
     * Only the first colour is used; the library's indicator blends between the given colours as
     * pages scroll.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    /**
     * The line jumps to the new title on selection, while the library's indicator slides it along
     * as the pager scrolls.
     */
    @Override
    public void onPageSelected(View title) {
        mTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null) {
            return;
        }
        float width = mLineWidth;
        if (mMode == MODE_WRAP_CONTENT) {
            width = Math.max(width, mTitle.getWidth() - mTitle.getPaddingLeft() - mTitle.getPaddingRight() - 2 * mXOffset);
        }
        float center = (mTitle.getLeft() + mTitle.getRight()) / 2f;
        mLine.set(center - width / 2, getHeight() - mYOffset - mLineHeight, center + width / 2, getHeight() - mYOffset);
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
