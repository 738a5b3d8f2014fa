/*
 * Reuses the rules dialog's list to show the matched user's tags. Only the title and the request
 * change, and the request reads mToUid, so setToUid must be called before the dialog is shown.
 */
package com.pelbelia.im.dialog;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.im.R;
import com.pelbelia.im.http.ImHttpUtil;

/**
 * The matched user's attraction tags, one a row.
 */
public class AudioMatchOtherAttractiveTagListDialogFragment extends AudioMatchRuleDialogFragment {

    @Override
    protected int getTitle() {
        return R.string.audio_match_tags;
    }

    @Override
    protected void loadData(HttpCallback callback) {
        ImHttpUtil.getUserLabels(mToUid, callback);
    }
}
