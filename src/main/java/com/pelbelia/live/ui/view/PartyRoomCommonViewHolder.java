/*
 * Builds the controls over the room and routes each button to the hosting PartyActivity, which
 * must be the context. The member line is filled by refreshUserList from the server, the speaking
 * sign follows the total volume the voice room reports, and the mic button either applies for the
 * mic or switches it, depending on the role and mic state. The room's anchor gets the invite
 * button in place of minimizing.
 */
package com.pelbelia.live.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.audiochat.FloatWindowPermission;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.presenter.ChatPartyRoomPresenter;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;
import com.pelbelia.live.ui.dialog.PartyInviteUserDialogFragment;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * The party room's controls over the chat: the members, a speaking sign, and buttons for the chat
 * input, gifts, the gift and anchor ranks, the microphone, minimizing (a member's), closing and
 * (the anchor's) inviting users.
 */
public class PartyRoomCommonViewHolder extends AbsViewHolder implements View.OnClickListener {

    private String mLiveUid;
    private String mStream;
    private TextView mUsers;
    private View mVoice;

    public PartyRoomCommonViewHolder(Context context, ViewGroup parentView, String liveUid, String stream) {
        super(context, parentView, liveUid, stream);
    }

    @Override
    protected void processArguments(Object... args) {
        // The live uid and stream arrive in the constructor's order: live uid first, then stream.
        mLiveUid = (String) args[0];
        mStream = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_party_room_common;
    }

    @Override
    public void init() {
        mUsers = (TextView) findViewById(R.id.tv_users);
        mVoice = findViewById(R.id.tv_voice);
        // Every control shares this one listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.btn_chat, R.id.btn_gift, R.id.btn_gift_rank, R.id.btn_anchor_rank,
                R.id.btn_mic, R.id.btn_min, R.id.btn_close, R.id.btn_invite}) {
            setOnClickListner(id, this);
        }
        // Only the room's own anchor sees invite; minimizing is hidden for them, so btn_min is
        // reached from a member's room only.
        if (CommonAppConfig.getInstance().getUid().equals(mLiveUid)) {
            findViewById(R.id.btn_invite).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_min).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the room's members.
     */
    public void refreshUserList() {
        LiveHttpUtil.getUserList(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    StringBuilder names = new StringBuilder();
                    for (String user : info) {
                        // Nicknames are joined with ", ": members Ann and Bo give "Ann, Bo", and
                        // one member gives just the name; a failed answer leaves the line
                        // unchanged.
                        names.append(names.length() > 0 ? ", " : "").append(JSON.parseObject(user).getString("user_nickname"));
                    }
                    mUsers.setText(names);
                }
            }
        });
    }

    /**
     * The speaking sign shows while anyone is heard.
     */
    public void updateLinkMicUserVoice(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // A total of 0 hides the sign but keeps its space in the layout.
        mVoice.setVisibility(totalVolume > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        final PartyActivity room = (PartyActivity) mContext;
        int id = v.getId();
        if (id == R.id.btn_chat) {
            room.openInputDialog(null);
        } else if (id == R.id.btn_gift) {
            room.openGiftDialog(null);
        } else if (id == R.id.btn_gift_rank) {
            room.openGiftRankList();
        } else if (id == R.id.btn_anchor_rank) {
            room.openAnchorRankView();
        } else if (id == R.id.btn_mic) {
            // Off the mic a member applies for it; on it, the button switches the own microphone.
            if (room instanceof ChatPartyAudienceActivity && !((ChatPartyAudienceActivity) room).isOnMic()) {
                ((ChatPartyAudienceActivity) room).applyLinkMic();
            } else {
                // For the anchor, or a member already on the mic, this flips the state the
                // presenter reports: open becomes closed and closed becomes open.
                room.openMicVoice(!ChatPartyRoomPresenter.getInstance().isMicOpen());
            }
        } else if (id == R.id.btn_min) {
            // A member's room only; it goes on in the float window.
            new FloatWindowPermission(mContext, new Runnable() {
                // Runs only after the float-window permission request lets it through; the room is
                // marked minimized before it finishes and the float window appears.
                @Override
                public void run() {
                    room.setToMinimize(true);
                    room.finish();
                    CommonAppContext.getInstance().showPartyFloatWindow();
                }
            }).requestPermission();
        } else if (id == R.id.btn_close) {
            room.close();
        } else {
            // Only btn_invite reaches this branch, since the other seven registered ids are
            // handled above.
            new PartyInviteUserDialogFragment().setStream(mStream).show(room.getSupportFragmentManager());
        }
    }
}
