package com.pelbelia.main.dialog;

/**
 * The unlock purchase of the list of who visited the user.
 */
public class MeetVisitMeChargeDialogFragment extends MeetChargeDialogFragment {
}
