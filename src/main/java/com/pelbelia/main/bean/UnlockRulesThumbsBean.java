/*
 * Holds one banner image URL and compares two images by that URL.
 */
package com.pelbelia.main.bean;

import android.text.TextUtils;

/**
 * An image of the VIP dialog's banner.
 */
public class UnlockRulesThumbsBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * TextUtils.equals treats two null thumbs as equal, and a null bean never counts as equal.
     */
    public boolean isEqual(UnlockRulesThumbsBean bean) {
        return bean != null && TextUtils.equals(thumb, bean.getThumb());
    }
}
