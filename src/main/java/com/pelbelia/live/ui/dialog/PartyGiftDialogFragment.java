package com.pelbelia.live.ui.dialog;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.GiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.im.dialog.MainGiftDialogFragment;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * The party room's gift dialog: the gift goes to the user passed as "userBean", or else to the
 * room's anchor, is counted in the room's ranks, and the room is told.
 */
public class PartyGiftDialogFragment extends MainGiftDialogFragment implements MainGiftDialogFragment.ActionListener {

    /**
     * The room's side: its anchor, and telling the room of a sent gift.
     */
    public interface ActionListener {
        String getLiveUid();

        void sendGiftMessage(int giftId, String stype);
    }

    private ActionListener mRoomListener;
    private String mStream;
    private String mToUid;
    private int mGiftId;

    public void setActionListener(ActionListener listener) {
        mRoomListener = listener;
        super.setActionListener(this);
    }

    public PartyGiftDialogFragment setStream(String stream) {
        mStream = stream;
        return this;
    }

    @Override
    protected void send(GiftBean gift, HttpCallback callback) {
        UserBean toUser = getArguments() == null ? null : (UserBean) getArguments().getParcelable("userBean");
        mToUid = toUser == null ? mRoomListener.getLiveUid() : toUser.getId();
        mGiftId = Integer.parseInt(gift.getId());
        LiveHttpUtil.sendGift(mStream, mToUid, gift.getId(), callback);
    }

    @Override
    public void onChargeClick() {
        RouteUtil.forwardMyCoin();
    }

    @Override
    public void onSendSuccess(ChatReceiveGiftBean bean) {
        mRoomListener.sendGiftMessage(mGiftId, mToUid);
    }
}
