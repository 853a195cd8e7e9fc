/*
 * Checks which page LaunchActivity starts as the stored state changes. launch() builds the page,
 * asserts that it finished itself and returns the intent it started. Between launches the test
 * clears the first-use preference, stores user 43 as the current user, and reloads GlobalUserInfo,
 * so each launch sees the new state.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher picks the guide on first use, else the home page when logged in, else the login page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static Intent launch() {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensGuideThenLoginThenHome() throws Exception {
        // The same reload is repeated after user 43 is stored, so the third launch sees that user.
        GlobalUserInfo.getUserinfo(true);
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("type", false));

        // With the first-use flag cleared and no current user, the guide is skipped and the login
        // page opens.
        PreferenceUtil.commitBoolean("peference_first_use_app", false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setUserid(43);
        user.setUsername("13800138001");
        UserInfo.getDao().createIfNotExists(user);
        // The saved uid 43 matches the row created just above.
        PreferenceUtil.commitInt("peference_current_user_uid", 43);
        GlobalUserInfo.getUserinfo(true);
        assertEquals(MainActivity3.class.getName(), launch().getComponent().getClassName());
        // Clears the cached user so it does not carry into other tests.
        GlobalUserInfo.clear();
    }
}
