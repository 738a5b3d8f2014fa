/*
 * Stand-in for net.lucode.hackware.magicindicator.MagicIndicator of the MagicIndicator library
 * (not available here): holds the navigator.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
        addView(navigator);
    }

    /** Marks the page's title as selected. */
    public void onPageSelected(int position) {
        mNavigator.onPageSelected(position);
    }
}
