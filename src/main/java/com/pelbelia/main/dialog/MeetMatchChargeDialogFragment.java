package com.pelbelia.main.dialog;

/**
 * The unlock purchase of the list of the user's matches.
 */
public class MeetMatchChargeDialogFragment extends MeetChargeDialogFragment {
}
