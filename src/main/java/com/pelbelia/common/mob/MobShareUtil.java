package com.pelbelia.common.mob;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

/**
 * Stand-in for the sharing service's SDK, which is not part of this build: it shares nothing, it
 * only says which target a file went to.
 */
public class MobShareUtil {

    /**
     * Hands the image file to a share target ("wx", "qq").
     */
    public void shareImage(String type, String imagePath) {
        L.e("MobShareUtil", "stand-in, not shared: " + imagePath + " to " + type);
        ToastUtil.show(WordUtil.getString(R.string.share_stand_in) + type);
    }

    public void release() {
    }
}
