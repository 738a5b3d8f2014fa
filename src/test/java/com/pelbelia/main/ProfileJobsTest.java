/*
 * Drives three profile-editing screens under Robolectric against a server that setUp starts fresh,
 * and checks each screen's views, the server's user record and the user cached in CommonAppConfig.
 * Each test logs in as user 1001, builds the activity, clicks through it, and uses idleMainUntil
 * to wait on the main looper for results that arrive asynchronously. The nested Posted subscriber
 * counts UpdateFieldEvent posts, so the nickname test can require exactly one on a successful
 * save.
 */
package com.pelbelia.main;

import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.AppEnv;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.UpdateFieldEvent;
import com.pelbelia.main.activity.EditAvatarActivity;
import com.pelbelia.main.activity.EditNiceNameActivity;
import com.pelbelia.main.activity.GroupChatmanagementActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Reassigned in setUp before every test, so server rows a test changes do not reach the next
     * test.
     */
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
    }

    public static class Posted {
        public int count;

        @Subscribe
        public void onUpdate(UpdateFieldEvent e) {
            count++;
        }
    }

    @Test
    public void editNickname() {
        AppEnv.login("1001");
        Activity a = Robolectric.buildActivity(EditNiceNameActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        View next = a.findViewById(R.id.btn_next);
        // The field opens prefilled with the logged-in user's current nickname.
        assertEquals("Alice", name.getText().toString());
        name.setText("A");
        // One character keeps the button disabled while two spaces enable it, so enabling follows
        // the raw text length; the blank-only click is then refused with the set-nickname toast
        // and nothing is saved.
        assertFalse(next.isEnabled());
        name.setText("  ");
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(a.getString(R.string.set_profile_nickname), ShadowToast.getTextOfLatestToast());

        name.setText("bob");
        next.performClick();
        // A name the server reports as taken shows the server's message, and the screen stays
        // open.
        waitToast("This nickname is already taken");
        assertFalse(a.isFinishing());

        // Registered only around the successful save, so the count covers that request alone.
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // The surrounding spaces are trimmed before saving: the value padded with spaces here
        // comes back without them in all four places checked below.
        name.setText(" Alicia ");
        next.performClick();
        // Finishing marks the end of the save, so the checks after it see the request's effects.
        idleMainUntil(a::isFinishing, 5000);
        EventBus.getDefault().unregister(posted);
        assertEquals(1, posted.count);
        assertEquals("Alicia", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        assertEquals("Alicia", mServer.user("1001").getString("user_nickname"));
        assertEquals("Alicia", shadowOf(a).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void editAvatar() {
        AppEnv.login("1001");
        Activity a = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rlv_avatar);
        // The adapter is set only once the presets have loaded, so a non-null adapter means the
        // load is done.
        idleMainUntil(() -> grid.getAdapter() != null, 5000);
        // Two items, and the assertion message records that only the female presets are listed.
        assertEquals("female presets only", 2, grid.getAdapter().getItemCount());
        View done = a.findViewById(R.id.btn_done);
        // Done stays disabled until a preset is picked, and only the clicked row's image is marked
        // selected.
        assertFalse(done.isEnabled());
        row(grid, 1).performClick();
        assertTrue(done.isEnabled());
        assertTrue(row(grid, 1).findViewById(R.id.iv_avatar).isSelected());
        assertFalse(row(grid, 0).findViewById(R.id.iv_avatar).isSelected());
        done.performClick();
        idleMainUntil(a::isFinishing, 5000);
        // The chosen preset's URL is built on the server's host and is stored as both the avatar
        // and the thumbnail.
        String url = mServer.host + "/img/avatar_f2.png";
        assertEquals(url, mServer.user("1001").getString("avatar"));
        assertEquals(url, CommonAppConfig.getInstance().getUserBean().getAvatar());
        assertEquals(url, CommonAppConfig.getInstance().getUserBean().getAvatarThumb());
    }

    @Test
    public void groupChatManagement() {
        AppEnv.login("1001");
        Activity a = Robolectric.buildActivity(GroupChatmanagementActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_lsit);
        idleMainUntil(() -> list.getAdapter() != null, 5000);
        assertEquals(2, list.getAdapter().getItemCount());
        // With rows present, the empty-state view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());

        // A row click asks for confirmation; the negative button cancels, so both managers stay on
        // the server.
        row(list, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, mServer.user("1001").getJSONArray("managers").size());

        // Confirming removes the first row's manager, leaving the list with one row and the server
        // with only 1003.
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals("[\"1003\"]", mServer.user("1001").getJSONArray("managers").toJSONString());

        // Removing the last manager empties the list, and the empty-state view becomes VISIBLE.
        row(list, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainUntil(() -> list.getAdapter().getItemCount() == 0, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());
    }
}
