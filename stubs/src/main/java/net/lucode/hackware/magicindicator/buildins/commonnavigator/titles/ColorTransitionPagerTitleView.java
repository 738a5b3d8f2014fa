/*
 * Stand-in for ColorTransitionPagerTitleView of the MagicIndicator library (not available here):
 * the colour changes when the page is selected, without a transition while swiping.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
