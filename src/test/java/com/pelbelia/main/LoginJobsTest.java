/*
 * Walks the login paths: phone code login, first-time profile setup for a new phone or a
 * third-party account, and entering an invite code. setUp starts the stub server and resets the
 * stored login, so the main screen shows its logged-out layout. openCodeScreen types a phone,
 * presses login and builds the code screen from the intent that was started. The setup screen
 * grows its root by one child per step, and step reads controls from the last child, the step on
 * screen. toNameStep goes through sex, birthday and avatar to the name step. Tests check toasts,
 * the next activity started, the stored uid and preferences, and the user record the stub server
 * saved.
 */
package com.pelbelia.main;

import static android.os.Looper.getMainLooper;
import static com.pelbelia.AppEnv.idleFor;
import static com.pelbelia.AppEnv.idleMainUntil;
import static com.pelbelia.AppEnv.row;
import static com.pelbelia.AppEnv.started;
import static com.pelbelia.AppEnv.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppEnv;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.activity.LoginVerificationCodeActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.NewUserSetInfoActivity;
import com.pelbelia.main.dialog.InviteCodeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = AppEnv.startServer();
        // Resets the stored login before each test; openCodeScreen expects the logged-out main
        // screen, where group_menu is GONE.
        CommonAppConfig.getInstance().setLoginInfo("", "", false);
    }

    private String sentCode(String phone) {
        // Reads the code the stub server recorded for the phone in its login_codes map, giving the
        // test the code a user would receive.
        return mServer.db.getJSONObject("login_codes").getString(phone);
    }

    private LoginVerificationCodeActivity openCodeScreen(String phone) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.group_menu).getVisibility());
        ((EditText) main.findViewById(R.id.et_phone)).setText(phone);
        main.findViewById(R.id.btn_login).performClick();
        Intent intent = started();
        // The login intent carries "86" under the intentPhoneCpuntryCode key.
        assertEquals("86", intent.getStringExtra("intentPhoneCpuntryCode"));
        return Robolectric.buildActivity(LoginVerificationCodeActivity.class, intent).setup().get();
    }

    private static View step(ViewGroup root, int id) {
        // Controls are looked up in the last child, the step now shown, so an id such as btn_next
        // that repeats on earlier steps still in the tree resolves to the current one.
        return root.getChildAt(root.getChildCount() - 1).findViewById(id);
    }

    private static ViewGroup toNameStep(Activity a, int sexButton) {
        ViewGroup root = a.findViewById(R.id.root);
        // The sex button is on the first step; the birthday picker on that step is then set and
        // confirmed with next.
        a.findViewById(sexButton).performClick();
        ((DatePicker) step(root, R.id.date_picker)).updateDate(1995, 5, 15);
        step(root, R.id.btn_next).performClick();
        RecyclerView grid = (RecyclerView) step(root, R.id.rlv_avatar);
        idleMainUntil(() -> grid.getAdapter() != null, 5000);
        // Avatar row 1 is picked once the grid's adapter is set; newUserSetup later finds it saved
        // as avatar_f2 after a female choice.
        row(grid, 1).performClick();
        step(root, R.id.btn_next).performClick();
        // Returns with the name step on screen as the fourth child of root.
        return root;
    }

    @Test
    public void phoneLogin() {
        String phone = "13800000001";
        LoginVerificationCodeActivity a = openCodeScreen(phone);
        TextView btnCode = a.findViewById(R.id.btn_code);
        EditText codeView = a.findViewById(R.id.code_view);
        assertFalse(btnCode.isEnabled());
        // The resend button starts disabled, with a countdown from 59 in its label.
        assertEquals("Get code again(59)", btnCode.getText().toString());
        String code = sentCode(phone);
        // Makes a wrong code by changing only the first digit: a code starting with 1 gets 2 and
        // any other gets 1, so 1234 becomes 2234 and 5678 becomes 1678.
        codeView.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        waitToast("Wrong verification code");

        // Idles past the countdown so the resend button is enabled again.
        idleFor(60);
        assertTrue(btnCode.isEnabled());
        // Clearing the saved codes lets the assertion below prove that the resend click made the
        // server issue a new code.
        mServer.db.getJSONObject("login_codes").clear();
        btnCode.performClick();
        idleMainUntil(() -> !btnCode.isEnabled(), 5000);
        assertNotNull(sentCode(phone));

        codeView.setText(sentCode(phone));
        // The correct code for an existing phone logs user 1001 in and finishes the code screen.
        idleMainUntil(a::isFinishing, 5000);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("1001", CommonAppConfig.getInstance().getUid());
        assertEquals("Alice", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        // Login also stores the user JSON and a non-empty txImUserSign value in SpUtil.
        assertTrue(SpUtil.getInstance().getStringValue("userInfo").contains("Alice"));
        assertFalse(SpUtil.getInstance().getStringValue("txImUserSign").isEmpty());

        // Once logged in, a newly forwarded code screen finishes during setup.
        LoginVerificationCodeActivity.forward(a, phone, "");
        assertTrue(Robolectric.buildActivity(LoginVerificationCodeActivity.class, started()).setup().get().isFinishing());
    }

    @Test
    public void newUserSetup() {
        String phone = "13900000009";
        LoginVerificationCodeActivity code = openCodeScreen(phone);
        ((EditText) code.findViewById(R.id.code_view)).setText(sentCode(phone));
        // An unknown phone leads to the setup screen instead, with the phone passed in the intent.
        Intent intent = started();
        assertEquals(phone, intent.getStringExtra("phone"));
        Activity a = Robolectric.buildActivity(NewUserSetInfoActivity.class, intent).setup().get();
        // Male is pressed here and female later in toNameStep; the later choice is the one shown
        // and saved as sex 2.
        a.findViewById(R.id.btn_male).performClick();
        ViewGroup root = toNameStep(a, R.id.btn_female);
        assertEquals(4, root.getChildCount());
        assertEquals("I am a woman", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
        EditText name = (EditText) step(root, R.id.et_name);
        name.setText("bob");
        // The nickname bob is refused with a toast, and the name step stays on screen.
        step(root, R.id.btn_next).performClick();
        waitToast("This nickname is already taken");
        name.setText("Zoe");
        step(root, R.id.btn_next).performClick();
        // A free nickname adds the tag step as the fifth child; its six tags arrive later, so
        // their count is polled separately.
        idleMainUntil(() -> root.getChildCount() == 5, 5000);
        ViewGroup tags = (ViewGroup) step(root, R.id.ll_tags);
        idleMainUntil(() -> tags.getChildCount() == 6, 5000);
        // Tags 0 and 2 are saved, in this order, as the labels array.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        step(root, R.id.btn_done).performClick();
        idleMainUntil(a::isFinishing, 5000);
        // Finishing setup also closes the code screen that is still open behind it.
        assertTrue("LoginSuccessEvent closes the code screen", code.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        JSONObject u = mServer.user("1005");
        // The saved birthday's month is one higher than the value passed to updateDate, because
        // DatePicker months are zero-based.
        assertEquals(phone + " Zoe 2 1995-06-15 [\"Humour\",\"Good voice\"]", u.get("phone") + " " + u.get("user_nickname")
                + " " + u.get("sex") + " " + u.get("birthday") + " " + u.get("labels"));
        // The avatar URL is the stub server's host followed by the path of the picked avatar.
        assertEquals(mServer.host + "/img/avatar_f2.png", u.getString("avatar"));
        assertEquals("1005", CommonAppConfig.getInstance().getUid());
    }

    @Test
    public void thirdPartySetupAndBack() {
        // Opened with no extras, the setup screen finishes on back.
        Activity b = Robolectric.buildActivity(NewUserSetInfoActivity.class).setup().get();
        b.onBackPressed();
        assertTrue(b.isFinishing());
        // forward starts setup for a third-party account with the name Zed prefilled; the stored
        // third field later joins the fifth and fourth arguments as 2:wx42.
        NewUserSetInfoActivity.forward(b, 1, "Zed", "wx42", 2);
        Activity a = Robolectric.buildActivity(NewUserSetInfoActivity.class, started()).setup().get();
        ViewGroup root = toNameStep(a, R.id.btn_male);
        assertEquals("Zed", ((EditText) step(root, R.id.et_name)).getText().toString());
        step(root, R.id.btn_next).performClick();
        idleMainUntil(() -> root.getChildCount() == 5, 5000);
        // Each back press here drops the last step, so two presses go from five children to three,
        // and two next presses return to the tag step.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals(3, root.getChildCount());
        step(root, R.id.btn_next).performClick();
        step(root, R.id.btn_next).performClick();
        idleMainUntil(() -> root.getChildCount() == 5, 5000);
        step(root, R.id.btn_done).performClick();
        idleMainUntil(a::isFinishing, 5000);
        JSONObject u = mServer.user("1005");
        // Sex 1 comes from the male button pressed in toNameStep.
        assertEquals("Zed 1 2:wx42", u.getString("user_nickname") + " " + u.get("sex") + " " + u.get("third"));
    }

    @Test
    public void inviteCode() {
        AppEnv.login("1001");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When a user is logged in, the login group is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.group_login).getVisibility());
        main.findViewById(R.id.btn_invite_code).performClick();
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        // Opened from the main screen, the dialog shows its ll_bottom row.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_bottom).getVisibility());
        EditText code = d.findViewById(R.id.code_view);
        // A five-character entry raises no toast even after idling; only the six-character entries
        // below draw a toast.
        code.setText("30100");
        d.findViewById(R.id.btn_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        code.setText("999999");
        d.findViewById(R.id.btn_confirm).performClick();
        waitToast("This invite code is not valid");
        assertTrue(d.isShowing());
        // An accepted code closes the dialog and stores uid 1002 as invited_by on user 1001.
        code.setText("301002");
        d.findViewById(R.id.btn_confirm).performClick();
        idleMainUntil(() -> !d.isShowing(), 5000);
        assertEquals("Invite code saved", ShadowToast.getTextOfLatestToast());
        assertEquals("1002", mServer.user("1001").getString("invited_by"));

        // Built with an empty Bundle, the dialog hides ll_bottom, cannot be cancelled and is
        // confirmed through btn_confirm_2.
        InviteCodeDialogFragment f = new InviteCodeDialogFragment();
        f.setArguments(new Bundle());
        f.show(main.getSupportFragmentManager());
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != d, 5000);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d2.findViewById(R.id.ll_bottom).getVisibility());
        assertFalse(shadowOf(d2).isCancelable());
        ((EditText) d2.findViewById(R.id.code_view)).setText("301003");
        d2.findViewById(R.id.btn_confirm_2).performClick();
        // User 1001 already saved an invite code above, so a second code is refused and the dialog
        // stays open.
        waitToast("You have already entered an invite code");
        assertTrue(d2.isShowing());
    }
}
