package com.pelbelia.main.dialog;

/**
 * The unlock purchase of the list of whom the user visited.
 */
public class MeetMeVisitChargeDialogFragment extends MeetChargeDialogFragment {
}
