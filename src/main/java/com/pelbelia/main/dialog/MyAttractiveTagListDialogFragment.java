package com.pelbelia.main.dialog;

import com.pelbelia.im.dialog.AudioMatchOtherAttractiveTagListDialogFragment;

/**
 * Lists a user's attraction tags: the same list as the matched chat's.
 */
public class MyAttractiveTagListDialogFragment extends AudioMatchOtherAttractiveTagListDialogFragment {
}
