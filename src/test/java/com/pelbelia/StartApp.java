/*
 * Launches one activity under Robolectric against a fresh StubServer and prints its visible view
 * tree, plus any dialog that is showing. It reads its settings from system properties: which
 * activity to start, which seeded user to log in first, and any intent extras. After setup it runs
 * the main looper for about two seconds, so that server responses can fill the screen before
 * printing.
 */
package com.pelbelia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric with the stand-in server and prints what the screen shows.
 * -Dactivity=class (default MainActivity), -Duid=seeded user to log in, -Dextra.NAME=value
 * (int:5 for an int, user:1002 for a seeded user's UserBean). See README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppEnv.startServer();
        // An empty uid, which is the default, skips login, so the activity starts logged out.
        String uid = System.getProperty("uid", "");
        if (!uid.isEmpty()) {
            AppEnv.login(uid);
        }
        // If the class is not an Activity, asSubclass throws ClassCastException.
        Class<? extends Activity> cls = Class.forName(System.getProperty("activity", MainActivity.class.getName()))
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Every property named "extra.NAME" becomes an extra named NAME; substring(6) strips the
        // six-character "extra." prefix.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                String value = System.getProperty(key);
                if (value.startsWith("int:")) {
                    // "int:5" becomes the int 5 via substring(4); a non-number throws
                    // NumberFormatException.
                    intent.putExtra(key.substring(6), Integer.parseInt(value.substring(4)));
                } else if (value.startsWith("user:")) {
                    // For "user:1002", the seeded user "1002" is converted to a UserBean through
                    // its JSON text.
                    intent.putExtra(key.substring(6), JSON.parseObject(AppEnv.server().user(value.substring(5)).toJSONString(), UserBean.class));
                } else if (value.startsWith("json:")) {
                    // The form is "json:CLASS:JSON". A limit of 2 splits only at the first colon,
                    // so colons inside the JSON survive. The class must be Parcelable or the cast
                    // below fails.
                    String[] bean = value.substring(5).split(":", 2);
                    intent.putExtra(key.substring(6), (Parcelable) JSON.parseObject(bean[1], Class.forName(bean[0])));
                } else {
                    // Any value without a known prefix goes in as a plain String.
                    intent.putExtra(key.substring(6), value);
                }
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The condition is always true, so each idleMainUntil call runs the looper once. The 50 ms
        // sleeps let responses arriving on other threads be posted before the next pass.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            AppEnv.idleMainUntil(() -> true, 100);
            Thread.sleep(50);
        }
        System.out.println("=== " + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    /**
     * Prints one line per view, indented two spaces per level. A view that is not VISIBLE is
     * skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Only ids whose top byte is 0x7f (the app's resources) or 1 (the framework's) are looked
        // up. Generated ids, and NO_ID (-1, top byte 0xff), would make getResourceEntryName throw.
        if (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 1) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // Empty text is left off, and disabled text views are marked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)");
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
