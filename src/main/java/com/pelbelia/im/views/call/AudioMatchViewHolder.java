/*
 * Drives the screen for a matched one-to-one voice chat. init binds the views and sends seven
 * buttons to onClick, which dispatches on the view id. startAudioChat confirms the match over HTTP
 * and replaces the partner with the server's copy. If the shared AudioChatUtil singleton holds no
 * chat data yet, it fills that data, starts the ticker and enters the room; otherwise it only
 * restores the timer text. Hanging up posts an event, while showChatEnd reports the hang-up to the
 * server and overlays the end view with the call length.
 */
package com.pelbelia.im.views.call;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.audiochat.AudioChatEvent;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.audiochat.AudioChatUtil;
import com.pelbelia.common.audiochat.AudioMatchFloatWindowEvent;
import com.pelbelia.common.audiochat.FloatWindowPermission;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.im.R;
import com.pelbelia.im.dialog.AudioMatchOtherAttractiveTagListDialogFragment;
import com.pelbelia.im.dialog.AudioMatchRuleDialogFragment;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.views.AudioMatchEndViewHolder;
import com.pelbelia.im.views.AudioMatchReportViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音匹配陪聊
 */
public class AudioMatchViewHolder extends AbsViewHolder implements View.OnClickListener {
    private static final String TAG = "MatchAudioCallViewHolde";
    private RoundedImageView imgAvator;
    private ImageView mIvAvatarMine;
    private ImageView mIvAvatarOther;
    private View iv_vip_other;
    private View iv_vip_mine;
    private TextView tvName;
    private TextView mTvNiceNameMine;
    private TextView mTvNiceNameOther;
    private TextView mTvAttractiveTags;
    private TextView mTvTime; //通话计时的文字
    private ImageView mIvBtnPublicInfo; //公开自己信息的按钮
    private ImageView mIconMute; //小喇叭图标，开关声音
    private int roomId;//根据它加入语音聊天房间
    private UserBean mToUserBean; //对话者信息
    private String mShowId;//挂断时提交的id

    public AudioMatchViewHolder(Context context, ViewGroup parentView, int layoutId, UserBean toUser,String showId) {
        super(context, parentView, layoutId,toUser,showId);
    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments are read by position: index 0 must be an Integer room id, 1 a UserBean and 2 a
        // String show id. A value of another type throws ClassCastException here.
        roomId = (Integer) args[0];
        mToUserBean = (UserBean) args[1];
        mShowId = (String) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_audio_match_audio_call;
    }

    @Override
    public void init() {
        imgAvator = (RoundedImageView) findViewById(R.id.img_avator);
        mIvAvatarOther = (ImageView) findViewById(R.id.iv_avatar_other);
        mIvAvatarMine = (ImageView) findViewById(R.id.iv_avatar_mine);
        mTvNiceNameOther = (TextView) findViewById(R.id.tv_name_other);
        mTvNiceNameMine = (TextView) findViewById(R.id.tv_name_mine);
        tvName = (TextView) findViewById(R.id.tv_name);
        iv_vip_other = findViewById(R.id.iv_vip_other);
        iv_vip_mine = findViewById(R.id.iv_vip_mine);
        mTvAttractiveTags = (TextView) findViewById(R.id.tv_tags);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvBtnPublicInfo = (ImageView) findViewById(R.id.btn_open_info);
        mIconMute = (ImageView) findViewById(R.id.ci_mute);

        // Every button uses this holder as its listener, so a new button needs both a line here
        // and a branch in onClick.
        setOnClickListner(R.id.btn_mute,this);
        setOnClickListner(R.id.btn_rule,this);
        setOnClickListner(R.id.btn_report,this);
        setOnClickListner(R.id.btn_attractive_tags,this);
        setOnClickListner(R.id.btn_open_info, this);
        setOnClickListner(R.id.btn_close, this);
        setOnClickListner(R.id.btn_narrow, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            endChat();
        } else if (id == R.id.btn_narrow) {
            openFloatWindow();
        } else if (id == R.id.btn_mute) {
            toggleMute();
        } else if (id == R.id.btn_report) {
            // The report view is attached inside R.id.root and needs the partner id, so
            // mToUserBean must be non-null by this point.
            new AudioMatchReportViewHolder(mContext, (ViewGroup) findViewById(R.id.root), mToUserBean.getId()).addToParent();
        } else if (id == R.id.btn_rule) {
            showRules();
        } else if (id == R.id.btn_attractive_tags) {
            showTags();
        } else if (id == R.id.btn_open_info) {
            setPublicOtherInfo();
        }
    }

    private void toggleMute() {
        AudioChatUtil chatUtil = AudioChatUtil.getInstance();
        // The new state is the inverse of the flag held by AudioChatUtil, not of a local field, so
        // the icon always follows the engine. For example, if the engine is unmuted, toggle
        // becomes true, audio is muted and the mute icon is shown.
        boolean toggle = !chatUtil.isMute();
        chatUtil.muteLocalAudio(toggle);
        if (mIconMute != null) {
            mIconMute.setImageResource(toggle ? R.mipmap.ic_audio_match_btn_mute : R.mipmap.ic_audio_match_btn_voice_open);
        }
    }

    /**
     * 挂断
     */
    private void endChat() {
        // Hanging up only posts TYPE_END_MATCH_CHAT. The receiver of that event does the actual
        // teardown.
        EventBus.getDefault().post(new AudioChatEvent(AudioChatEvent.TYPE_END_MATCH_CHAT, null));
    }

    /**
     * 最小化活动
     **/
    private void openFloatWindow() {
        // The Runnable is handed to FloatWindowPermission and run from there. When it runs, it
        // finishes the activity first and then posts the float-window event.
        new FloatWindowPermission(mContext, new Runnable() {
            @Override
            public void run() {
                finishActivity();
                EventBus.getDefault().post(new AudioMatchFloatWindowEvent());
            }
        }).requestPermission();
    }

    /**
     * 点击公开信息按钮
     */
    private void setPublicOtherInfo() {
        // The string "1" is sent as the flag. Code 0 updates only our own side through
        // publicUserInfo(true); any other code shows the server's message.
        ImHttpUtil.setPubicOtherInfo(mToUserBean.getId(), "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    publicUserInfo(true);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 显示匹配规则
     */
    private void showRules() {
        // Both dialogs need getActivity() to return an activity with a support fragment manager.
        new AudioMatchRuleDialogFragment().setToUid(mToUserBean.getId()).show(getActivity().getSupportFragmentManager());
    }

    /**
     * 显示喜欢标签
     */
    private void showTags() {
        new AudioMatchOtherAttractiveTagListDialogFragment().setToUid(mToUserBean.getId())
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * 公开自己信息
     * * @param isMine 公开的是自己的信息 true： 自己 false：对方
     */
    public void publicUserInfo(boolean isMine) {
        // Any exception is caught and only printed, for example a null user or a null vip info.
        // Views updated before the failure keep their new values.
        try {
            if (isMine) {
                UserBean user = CommonAppConfig.getInstance().getUserBean();
                if (mContext != null) {
                    ImgLoader.display(mContext, R.mipmap.ic_audio_match_public_info_1, mIvBtnPublicInfo);
                    ImgLoader.displayTrue(mContext, user.getAvatar(), mIvAvatarMine);
                }
                //是否是vip
                if (user.getVipinfo().isVip()) {
                    iv_vip_mine.setVisibility(View.VISIBLE);
                } else if (iv_vip_mine.getVisibility() == View.VISIBLE) {
                    iv_vip_mine.setVisibility(View.GONE);
                }
                mTvNiceNameMine.setText(user.getUserNiceName());
            } else {
                mTvNiceNameOther.setText(mToUserBean.getUserNiceName());
                //是否是vip
                if (mToUserBean.getVipinfo().isVip()) {
                    iv_vip_other.setVisibility(View.VISIBLE);
                } else if (iv_vip_other.getVisibility() == View.VISIBLE) {
                    iv_vip_other.setVisibility(View.GONE);
                }
                if (mContext != null) {
                    ImgLoader.displayTrue(mContext, mToUserBean.getAvatar(), mIvAvatarOther);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进来开始语言聊天
     */
    public void startAudioChat() {
        // With no partner, no request is made and the chat never starts.
        if(mToUserBean == null){
            return;
        }
        ImHttpUtil.sucessUserMatch(mToUserBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only info[0] is parsed. It must contain "label_str" for the tag text and a
                    // "touserinfo" object.
                    JSONObject object = JSON.parseObject(info[0]);
                    //设置标签
                    mTvAttractiveTags.setText(object.getString("label_str"));
                    //对方信息
                    mToUserBean = JsonUtil.getJsonToBean(object.getString("touserinfo"), UserBean.class);
                    // The VIP flag is read as the "isvip" string inside touserinfo and put into a
                    // new VipBean, replacing whatever vip info the bean parse produced.
                    UserBean.VipBean bean = new UserBean.VipBean();
                    bean.setIsvip(object.getJSONObject("touserinfo").getString("isvip"));
                    mToUserBean.setVipinfo(bean);
                    AudioChatUtil chatUtil = AudioChatUtil.getInstance();
                    chatUtil.setMatch(true);
                    // Null user data means this chat has not been set up yet: the data is built,
                    // the ticker started and the room entered once. If data already exists, the
                    // room is not entered again and only the elapsed-time text is restored.
                    if (chatUtil.getAudioChatUserData() == null) {
                        AudioChatUserData audioChatUserData = new AudioChatUserData();
                        audioChatUserData.setToUid(mToUserBean.getId());
                        audioChatUserData.setToAvatar(mToUserBean.getAvatar());
                        audioChatUserData.setToName(mToUserBean.getUserNiceName());
                        if (bean.isVip()) {
                            audioChatUserData.setToVip(1);
                        } else {
                            audioChatUserData.setToVip(0);
                        }
                        // Sender flag: 1 when the room id equals the partner id as a string, for
                        // example roomId 1024 and partner id "1024"; otherwise 0.
                        if (String.valueOf(roomId).equals(mToUserBean.getId())) {
                            audioChatUserData.setToSender(1);
                        } else {
                            audioChatUserData.setToSender(0);
                        }
                        // The start time is stored in whole seconds of elapsedRealtime, which
                        // counts up from boot and is not changed by wall-clock edits.
                        audioChatUserData.setMsgTime(SystemClock.elapsedRealtime() / 1000);

                        //设置数据
                        chatUtil.setAudioChatUserData(audioChatUserData);
                        //开始计时
                        chatUtil.startTicker();
                        //进入房间
                        chatUtil.enterTrtcRoom(roomId);
                    } else {
                        //还原计时
                        setTimeString(chatUtil.getTotalSecondString());
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
    /**
     * The null check means a call made before init has bound the view is ignored instead of
     * throwing.
     */
    public void setTimeString(String text) {
        if (mTvTime != null) {
            mTvTime.setText(text);
        }
    }

    public void showChatEnd() {
        // The hang-up is reported with mShowId. On code 0 the end view is built from info[0]'s
        // "length_str" and shown in R.id.root; other codes are ignored without a message.
        ImHttpUtil.audioUserHang(mShowId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String length_str = object.getString("length_str");
                    AudioMatchEndViewHolder endViewHolder = new AudioMatchEndViewHolder(mContext, (ViewGroup) findViewById(R.id.root), mToUserBean, length_str);
                    endViewHolder.addToParent();
                }
            }
        });
    }
}
