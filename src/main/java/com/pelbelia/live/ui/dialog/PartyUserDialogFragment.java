/*
 * Shows a bottom sheet with one user's profile inside a party room, plus a row of actions chosen
 * from the viewer's role and the user's mute value. setToUid must run before the dialog opens: it
 * stores the target and room-owner ids and decides whether the target is the current user. init
 * finds the views, caches colours, drawables and follow labels, then calls setData. setData
 * requests the profile through LiveHttpUtil.getUserPop, and its callback fills in the name, VIP
 * badge, avatar and follow button and adds the row built by addBottomView. Every click passes
 * through onClick, which hands the action to the hosting activity, the report screen or a follow
 * request, and then closes the dialog.
 */
package com.pelbelia.live.ui.dialog;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.activity.AudioMatchReportActivity;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.ui.activity.PartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

public class PartyUserDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Codes compared with UserBean.getAction() in addBottomView to choose the action row; a code
     * with no case, such as ACTION_ANCHOR, gets the default row.
     */
    private static final int ACTION_NORMAL = 30;
    private static final int ACTION_MANAGER = 40;
    private static final int ACTION_ANCHOR = 50;
    private static final int ACTION_MANAGER_SET = 501;
    private static final int ACTION_MANAGER_CANCEL = 502;

    private ImageView mIvAvatar;
    private TextView mTvUsername;
    private View iv_vip;
    private TextView mBtnFollow;
    private ViewGroup mBottomContainer;
    private String mToUid;
    private String mLiveUid;
    private int mGlobalColor;
    private int mGrayColor;
    private Drawable mGrayDrawable;
    private Drawable mGlobalDrawable;
    private ViewGroup mFlContainer;
    private String mFollow;
    private String mFollowing;
    /**
     * True when the viewed user is the current user. It is set in setToUid and decides both the
     * gift label and whether any action row appears.
     */
    private boolean mIsMyself;
    private TextView mBtnGift;
    private TextView mBtnReport;
    private View mBtnCloseMic;
    /**
     * Profile parsed in setData. It stays null until the request returns code 0, and the click
     * handlers read it.
     */
    private UserBean mUserBean;

    /**
     * Compares toUid with the logged-in uid from CommonAppConfig, so a login uid must exist when
     * this runs. Returns this for chaining.
     */
    public PartyUserDialogFragment setToUid(String toUid, String liveUid) {
        mToUid = toUid;
        mLiveUid = liveUid;
        mIsMyself = CommonAppConfig.getInstance().getUid().equals(mToUid);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_party_user_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height wraps its content so the sheet grows when the action row is added after the
        // request returns.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        iv_vip = findViewById(R.id.iv_vip);
        mBtnFollow = (TextView) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(this);

        mFlContainer = (ViewGroup) findViewById(R.id.fl_container);
        mBtnReport = (TextView) findViewById(R.id.btn_report);
        mBtnCloseMic = findViewById(R.id.btn_close_mic);

        mBtnReport.setOnClickListener(this);
        mBtnCloseMic.setOnClickListener(this);

        mBtnGift = (TextView) findViewById(R.id.btn_gift);
        mBtnGift.setOnClickListener(this);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mBottomContainer = (ViewGroup) findViewById(R.id.fl_container_bottom);
        // Colours, labels and drawables are cached once, so updateBtnFollow can switch between the
        // followed and unfollowed looks without loading resources again.
        mGlobalColor = CommonAppContext.sInstance.getResourceColor(R.color.global);
        mGrayColor = CommonAppContext.sInstance.getResourceColor(R.color.gray1);
        mFollow = WordUtil.getString(R.string.follow);
        mFollowing = WordUtil.getString(R.string.following);
        mGrayDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_gray_border);
        mGlobalDrawable = CommonAppContext.sInstance.getDrawable(R.drawable.bg_btn_ghost_1);
        setData();
    }

    private void setData() {
        // Only code 0 fills the dialog; any other code shows msg as a toast and leaves the views
        // empty. info[0] is parsed twice: once as a raw JSONObject, used only for isvip, and once
        // into mUserBean.
        LiveHttpUtil.getUserPop(mLiveUid, mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    mUserBean = JsonUtil.getJsonToBean(info[0], UserBean.class);
                    // A null row, which happens when viewing yourself, adds nothing to the
                    // container.
                    View view = addBottomView(mUserBean.getAction(), mUserBean.getIsMute());
                    if (view != null) {
                        mBottomContainer.addView(view);
                    }

                    // On your own profile the gift button gets the chat_party_38 label, and the
                    // follow button is hidden but still keeps its space in the layout.
                    if (mIsMyself) {
                        mBtnGift.setText(WordUtil.getString(R.string.chat_party_38));
                        mBtnFollow.setVisibility(View.INVISIBLE);
                    }

                    mTvUsername.setText(mUserBean.getUserNiceName());
                    // VIP state is rebuilt from the top-level isvip field and then read back
                    // through getVipinfo().isVip() to decide whether the badge shows.
                    UserBean.VipBean vipBean = new UserBean.VipBean();
                    vipBean.setIsvip(object.getString("isvip"));
                    mUserBean.setVipinfo(vipBean);
                    if (mUserBean.getVipinfo().isVip()) {
                        iv_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip.setVisibility(View.GONE);
                    }
                    ImgLoader.display(mContext, mUserBean.getAvatar(), mIvAvatar);
                    // The first follow state comes from isattent, where 1 shows the "following"
                    // style.
                    updateBtnFollow(mUserBean.getIsattent());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Picks and inflates the action row for action and mute, and wires each button in it to
     * onClick. Rows are inflated without attaching, so the caller adds them. Returns null when
     * viewing yourself or when no branch matches. Example: action 501 with mute 1 gives
     * view_party_user_info_bottom_2 with ban, kick, set-manager and @ buttons. Action 40 with mute
     * 3 matches none of the 0, 1 or 2 branches and returns null.
     */
    private View addBottomView(int action, int mute) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mIsMyself) {
            // 查看自己的资料
            if (mute != 0) {
                mBtnCloseMic.setVisibility(View.VISIBLE);
            }
            // Runs after the mute check, so the room owner never sees the leave-mic button even
            // when mute is non-zero.
            if (mLiveUid.equals(CommonAppConfig.getInstance().getUid())) {
                mBtnCloseMic.setVisibility(View.INVISIBLE);
            }
            // Reporting is hidden on your own profile.
            mBtnReport.setVisibility(View.INVISIBLE);
            return null;
        }
        switch (action) {
            case ACTION_NORMAL:
                if (mToUid.equals(CommonAppConfig.getInstance().getUid())) {
                    break;
                }
                view = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                view.findViewById(R.id.tv_msg).setOnClickListener(this);
                view.findViewById(R.id.tv_at).setOnClickListener(this);
                break;
            // Manager view of another user: mute 0 gives message and @, mute 1 adds ban and kick,
            // and mute 2 replaces ban with stop-ban.
            case ACTION_MANAGER:
                if (mute == 0) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                    view.findViewById(R.id.tv_msg).setOnClickListener(this);
                } else if (mute == 1) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_1, mBottomContainer, false);
                    view.findViewById(R.id.tv_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_msg).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (mute == 2) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_8, mBottomContainer, false);
                    view.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_msg).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            // Action 501 offers invite-mic and set-manager, and 502 gives the same rows with
            // cancel-manager instead. In both, any mute other than 0 or 1 takes the stop-ban
            // layout.
            case ACTION_MANAGER_SET:
                if (mute == 0) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_4, mBottomContainer, false);
                    view.findViewById(R.id.tv_invite_mic).setOnClickListener(this);
                    view.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (mute == 1) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_2, mBottomContainer, false);
                    view.findViewById(R.id.tv_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                } else {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_5, mBottomContainer, false);
                    view.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_invite_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            case ACTION_MANAGER_CANCEL:
                if (mute == 0) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_7, mBottomContainer, false);
                    view.findViewById(R.id.tv_invite_mic).setOnClickListener(this);
                    view.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                } else if (mute == 1) {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_3, mBottomContainer, false);
                    view.findViewById(R.id.tv_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                } else {
                    view = inflater.inflate(R.layout.view_party_user_info_bottom_6, mBottomContainer, false);
                    view.findViewById(R.id.tv_stop_ban).setOnClickListener(this);
                    view.findViewById(R.id.tv_kick).setOnClickListener(this);
                    view.findViewById(R.id.tv_cancel_manager).setOnClickListener(this);
                    view.findViewById(R.id.tv_at).setOnClickListener(this);
                }
                break;
            // Any action without a case gets the basic message and @ row.
            default:
                view = inflater.inflate(R.layout.view_party_user_info_bottom, mBottomContainer, false);
                view.findViewById(R.id.tv_at).setOnClickListener(this);
                view.findViewById(R.id.tv_msg).setOnClickListener(this);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The activity casts in these branches require a host of the cast type: PartyActivity for
        // most, ChatPartyAudienceActivity for btn_close_mic and ChatPartyActivity for the manager
        // buttons. tv_msg and tv_at exist only in rows inflated after the profile loaded, so
        // mUserBean is set when they fire.
        if (v.getId() == R.id.tv_msg) {
            // 进入聊天
            ChatRoomActivity.forward(mContext, mUserBean, mUserBean.getIsFollow() == 1, mUserBean.getIsblack() == 1, false);

        } else if (v.getId() == R.id.tv_at) {
            // @ 此人
            ((PartyActivity) mContext).openInputDialog(mUserBean.getUserNiceName());
        } else if (v.getId() == R.id.tv_ban) {
            // 关闭语音
            ((PartyActivity) mContext).closeLinkMicVoice(mToUid);

        } else if (v.getId() == R.id.tv_kick) {
            // 踢下麦
            ((PartyActivity) mContext).kickUserLinkMic(mToUid);
        } else if (v.getId() == R.id.tv_stop_ban) {
            // 开麦
            ((PartyActivity) mContext).openLinkMicVoice(mToUid);
        } else if (v.getId() == R.id.tv_invite_manager) {
            // 设置管理员
            setManager(1);
        } else if (v.getId() == R.id.tv_cancel_manager) {
            // 取消管理员
            setManager(0);
        } else if (v.getId() == R.id.tv_invite_mic) {
            // 邀请上麦
            ((PartyActivity) mContext).anchorInviteUserLinkMic(mToUid);
        } else if (v.getId() == R.id.btn_report) {
            // 举报
            AudioMatchReportActivity.forward(mContext, mToUid);
        } else if (v.getId() == R.id.btn_follow) {
            // 关注
            clickFollow();
        } else if (v.getId() == R.id.btn_close_mic) {
            // 下麦
            ((ChatPartyAudienceActivity) mContext).exitLinkMic();
        } else if (v.getId() == R.id.btn_gift) {
            // 打開礼物
            ((PartyActivity) mContext).openGiftDialog(mUserBean);
        }
        // Every click closes the dialog, whether or not a branch matched; a follow request still
        // runs its callback after the dialog is dismissed.
        dismiss();
    }

    /**
     * Status 1 makes mToUid a room manager and 0 removes it, matching the invite-manager and
     * cancel-manager buttons.
     */
    private void setManager(int status) {
        ((ChatPartyActivity) mContext).setRoomManager(mToUid, status);
    }

    /**
     * The button is redrawn from the value setAttention hands back. mUserBean isattent is not
     * updated here, and it may still be null when the user info has not loaded.
     */
    private void clickFollow() {
        // Either branch sends setAttention for mToUid and redraws the button from the Integer the
        // callback receives.
        if (mUserBean != null && mUserBean.getIsattent() == 1) {
            CommonHttpUtil.setAttention(mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    updateBtnFollow(isAttention);
                }
            });
        } else {
            CommonHttpUtil.setAttention(mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    updateBtnFollow(isAttention);
                }
            });
        }
    }


    /**
     * A value of 1 shows the gray "following" style; any other value, including 0, shows the
     * global-coloured "follow" style.
     */
    private void updateBtnFollow(int isAttent) {
        if (isAttent == 1) {
            mBtnFollow.setBackground(mGrayDrawable);
            mBtnFollow.setText(mFollowing);
            mBtnFollow.setTextColor(mGrayColor);
        } else {
            mBtnFollow.setBackground(mGlobalDrawable);
            mBtnFollow.setText(mFollow);
            mBtnFollow.setTextColor(mGlobalColor);
        }
    }

}
