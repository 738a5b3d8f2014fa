/*
 * Stand-in for IPagerTitleView of the MagicIndicator library (not available here): a title view;
 * the navigator marks the selected one with View.setSelected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
