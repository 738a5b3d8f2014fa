/*
 * Runs a party voice room screen. main() reads a ChatPartyBean from the intent extra
 * "liveRoomBean", finishes if it is absent, caches the stream and host uid, finds the gift and
 * main containers and registers with EventBus. Subclasses supply getRole() and call
 * initAndEnterSdkRoom(), which either rebinds the shared ChatPartyRoomPresenter when restored from
 * the floating window or initializes it and enters the room. Socket callbacks add chat lines to
 * the chat list and send gift events to a lazily created animation holder. The open methods lay
 * rank and end views over the main container, and the send and link-mic methods forward actions
 * through mSocketClient.
 */
package com.pelbelia.live.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatPartyBean;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.ShowLiveRoomFloatEvent;
import com.pelbelia.common.presenter.ChatPartyRoomPresenter;
import com.pelbelia.common.presenter.GiftAnimViewHolder;
import com.pelbelia.common.presenter.IPartyRoomView;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.im.config.CallConfig;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.socket.SocketLinkMicUtil;
import com.pelbelia.live.socket.SocketMessageListener;
import com.pelbelia.live.ui.dialog.LiveInputDialogFragment;
import com.pelbelia.live.ui.dialog.PartyGiftDialogFragment;
import com.pelbelia.live.ui.view.ChatPartyAnchorRankViewHolder;
import com.pelbelia.live.ui.view.ChatPartyEndViewHolder;
import com.pelbelia.live.ui.view.ChatPartyGiftRankViewHolder;
import com.pelbelia.live.ui.view.PartyRoomCommonViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view callbacks, the socket message callbacks and the gift dialog
 * listener, so one instance receives all three kinds of events.
 */
public abstract class PartyActivity extends AbsActivity implements IPartyRoomView, SocketMessageListener, PartyGiftDialogFragment.ActionListener {
    private static final String TAG = "PartyActivity";

    public static final int ROOM_MANAGE_ROLE_NORMAL = 30; // 普通房管
    public static final int ROOM_MANAGE_ROLE_MANAGER = 40; //超级房管
    protected String mStream;
    protected String mLiveUid;
    protected LiveChatAdapter mLiveChatAdapter;
    protected RecyclerView mReclyChat;
    protected int mSelfUserRole;
    protected PartyGiftDialogFragment chatGiftDialogFragment;
    protected ProcessResultUtil mProcessResultUtil;
    protected FrameLayout mContainerMain;
    protected ChatPartyGiftRankViewHolder mGiftRankViewHolder;
    protected boolean mShowGiftRankView;
    protected SocketClient mSocketClient;
    protected ChatPartyBean mPartyBean;
    protected ChatPartyRoomPresenter mPartyPresenter;
    protected PartyRoomCommonViewHolder mRoomCommonViewHolder;
    protected FrameLayout mContainerBottom;
    /**
     * When true, release() leaves the shared presenter and the socket connection untouched and
     * releases only the gift animation holder.
     */
    protected boolean mIsToMinimize;
    private GiftAnimViewHolder mGiftAnimViewHolder;
    protected FrameLayout mContainerGift;
    public ChatPartyAnchorRankViewHolder mAnchorRankViewHolder;
    /**
     * Set from getRole() in initAndEnterSdkRoom. Role 1 enters the room as host, and role 2 also
     * posts a ShowLiveRoomFloatEvent.
     */
    protected int mLiveRole;
    public ChatPartyEndViewHolder mPartyEndViewHolder;
    protected String mVotes;
    /**
     * Like mShowGiftRankView and mShowRoomEndView, this is set to true when the matching overlay
     * is added to the main container.
     */
    public boolean mShowAnchorRank;
    public boolean mShowRoomEndView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so these window calls
        // come ahead of super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void main() {
        super.main();
        // Sets the in-party flag before the bean check below, so it is set even if the activity
        // then finishes. onDestroy clears it.
        CommonAppConfig.getInstance().setInPartyRoom(true);
        mPartyBean = getIntent().getParcelableExtra("liveRoomBean");
        // Without the room bean nothing can be set up. The activity finishes and returns before
        // the stream, the views or the EventBus registration are set.
        if (mPartyBean == null) {
            finish();
            return;
        }
        mProcessResultUtil = new ProcessResultUtil(this);
        mStream = mPartyBean.getStream();
        mLiveUid = mPartyBean.getUid();
        initView();
        // Registered last, after the views exist. onDestroy unregisters it first.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the role code that initAndEnterSdkRoom uses: 1 means host, and 2 triggers the
     * floating-window event.
     */
    protected abstract int getRole();

    public String getLiveUid() {
        return mLiveUid;
    }

    public String getStream() {
        return mStream;
    }


    private void initView() {
        mContainerGift = findViewById(R.id.fl_gift_container);
        mContainerMain = (FrameLayout) findViewById(R.id.fl_main_container);
    }

    /**
     * Needs main() to have set mPartyBean and mLiveUid first, and mLiveUid must parse as an int
     * for enterRoom.
     */
    protected void initAndEnterSdkRoom() {
        mLiveRole = getRole();
        mPartyPresenter = ChatPartyRoomPresenter.getInstance();
        // When restored from the floating window, the presenter singleton is reused and only its
        // view callback is rebound. No new enterRoom call is made.
        if (mPartyBean.isFromMinimize()) {
            //从悬浮窗恢复过来
            mPartyPresenter.setIPartyView(this);
        } else {
            mPartyPresenter.realInit(this);
            // 角色 1 为主播
            mPartyPresenter.enterRoom(Integer.valueOf(mLiveUid), mLiveRole == 1);
        }
        // Role 2 posts the room bean so the floating-window display can be shown for this room.
        if (mLiveRole == 2) {
            EventBus.getDefault().post(new ShowLiveRoomFloatEvent(mPartyBean));
        }
    }

    /**
     * 加入sdk房间成功
     */
    @Override
    public void enterSdkRoomSuccess() {
        L.e(TAG, "enterSdkRoomSuccess----->");
    }


    @Override
    public void exitSdkRoomSuccess() {
        L.e(TAG, "exitSdkRoomSuccess----->");
    }

    public void openMicVoice(boolean open) {
        mPartyPresenter.setLocalMicSwitch(open);
    }

    public void openGiftDialog(UserBean toUser) {
        //初始化礼物弹框
        chatGiftDialogFragment = new PartyGiftDialogFragment();
        chatGiftDialogFragment.setActionListener(this);
        // With no target user, no arguments bundle is set at all.
        if (toUser != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("userBean", toUser);
            chatGiftDialogFragment.setArguments(bundle);
        }
        chatGiftDialogFragment
                .setStream(mStream)
                .show(getSupportFragmentManager());
    }

    public void closeGiftDialog() {
        if (chatGiftDialogFragment != null)
            chatGiftDialogFragment.dismiss();
    }

    public void openInputDialog(String atName) {
        LiveInputDialogFragment fragment = new LiveInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("atName", atName);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager());
    }

    public void sendChatMessage(String msg) {
        SocketChatUtil.sendChatMessage(mSocketClient, msg);
    }

    public void openGiftRankList() {
        // The holder is created once and reused. Each call adds it to the parent again and reloads
        // its data.
        if (mGiftRankViewHolder == null) {
            mGiftRankViewHolder = new ChatPartyGiftRankViewHolder(mContext, mContainerMain, mStream);
        }
        mGiftRankViewHolder.addToParent();
        mGiftRankViewHolder.loadData();
        mShowGiftRankView = true;
    }

    public void sendGiftMessage(int giftId, String stype) {
        // The host uid mLiveUid is always passed as the receiver argument here.
        SocketChatUtil.sendGiftMessage(mSocketClient, giftId, stype, mLiveUid);
    }

    public void openAnchorRankView() {
        if (mAnchorRankViewHolder == null) {
            mAnchorRankViewHolder = new ChatPartyAnchorRankViewHolder(mContext, mContainerMain, mStream);
        }
        mAnchorRankViewHolder.addToParent();
        mAnchorRankViewHolder.loadData();
        mShowAnchorRank = true;
    }

    public void showPartyRoomEndView() {
        // Built once with the room bean, then added to the main container on each call.
        if (mPartyEndViewHolder == null) {
            mPartyEndViewHolder = new ChatPartyEndViewHolder(mContext, mContainerMain, mStream, mPartyBean);
        }
        mPartyEndViewHolder.addToParent();
        mShowRoomEndView = true;
    }

    public void close() {
        // Clears the busy flag in CallConfig before finishing.
        CallConfig.setIsBusy(false);
        finish();
    }

    public void setToMinimize(boolean isToMinimize) {
        mIsToMinimize = isToMinimize;
    }


    @Override
    public void onConnect(boolean success) {
        L.e(TAG, "socket----onConnect");
    }

    @Override
    public void onDisConnect() {
        L.e(TAG, "socket----onDisConnect");
    }


    @Override
    public void onChat(LiveChatBean bean) {
        L.e(TAG, "socketonChat---->" + bean.getContent());
        // Chat lines that arrive before a subclass creates the adapter are dropped.
        if (mLiveChatAdapter != null) {
            try {
                mLiveChatAdapter.addData(bean);
                // pos becomes the index of the new last item. For example, after adding to a list
                // of 4 the size is 5, so the list scrolls to 4. The zero check keeps pos at 0 for
                // an empty list.
                int pos = mLiveChatAdapter.size();
                if (pos != 0) {
                    pos = pos - 1;
                }
                mReclyChat.scrollToPosition(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSendGift(ChatReceiveGiftBean bean, LiveChatBean chatBean) {
        L.e(TAG, "socket--onSendGift---->" + bean.getGiftName());
        // On the first gift, the animation holder is created and attached to the gift container.
        // Later gifts reuse it.
        if (mGiftAnimViewHolder == null) {
            mGiftAnimViewHolder = new GiftAnimViewHolder(this, mContainerGift);
            mGiftAnimViewHolder.addToParent();
        }
        mGiftAnimViewHolder.showGiftAnim(bean);
    }

    public void release() {
        // When minimizing, the presenter and socket keep running. The gift animation holder is
        // released either way.
        if (!mIsToMinimize) {
            if (mPartyPresenter != null) {
                L.e(TAG, "mPartyPresenter.release()---->");
                mPartyPresenter.release();
            }
            if (mSocketClient != null) {
                mSocketClient.disConnect();
            }
        }
        if (mGiftAnimViewHolder != null) {
            mGiftAnimViewHolder.release();
        }
    }

    @Override
    public void onUserEnterOrExit(UserBean bean) {
        // The event's user is not used, and the whole user list is refreshed instead.
        if (mRoomCommonViewHolder != null) {
            mRoomCommonViewHolder.refreshUserList();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown so no event is delivered during release(). The
        // in-party flag is cleared afterwards.
        EventBus.getDefault().unregister(this);
        release();
        CommonAppConfig.getInstance().setInPartyRoom(false);
        super.onDestroy();
    }

    public void kickUserLinkMic(String toUid) {
        SocketLinkMicUtil.anchorKickUserMic(mSocketClient, toUid);
    }

    public void anchorInviteUserLinkMic(String toUid) {
        SocketLinkMicUtil.anchorInviteUpMic(mSocketClient, toUid);
    }

    //用户或者主播开启语音按钮 告诉观众其他对象开启或关闭声音
    public void openLinkMicVoice(String toUid) {
        SocketLinkMicUtil.openLinkMicVoice(mSocketClient, toUid);
    }

    /**
     * Like the other link-mic methods, this only sends a socket message and changes no local audio
     * state.
     */
    public void closeLinkMicVoice(String toUid) {
        SocketLinkMicUtil.closeLinkMicVoice(mSocketClient, toUid);
    }

}
