package com.pelbelia.main.dialog;

/**
 * The unlock purchase of the meet lists; onUnlock runs when a plan was bought.
 */
public class MeetChargeDialogFragment extends AudioMatchChargeDialogFragment {

    public void setActionListener(final ActionListener actionListener) {
        setActionListener(new AudioMatchChargeDialogFragment.ActionListener() {
            @Override
            public void onCharge() {
                actionListener.onUnlock();
            }
        });
    }

    public interface ActionListener {
        void onUnlock();
    }
}
