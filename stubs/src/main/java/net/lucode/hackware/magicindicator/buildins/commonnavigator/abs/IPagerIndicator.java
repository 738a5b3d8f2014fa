/*
 * Stand-in for IPagerIndicator of the MagicIndicator library (not available here): a view that
 * marks the selected title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    void onPageSelected(View title);
}
