/*
 * Checks the login state kept by GlobalUserInfo. A user row and the current-uid preference are
 * written the way a login stores them. The test then reloads and reads them back, and clear() must
 * undo all of it.
 */
package com.prilalio.cartools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user: stored at login as the login screens do, read back, and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
public class GlobalUserInfoTest {

    @Test
    public void loginStateIsReadFromTheStoredUserAndCleared() throws Exception {
        // Nothing is stored yet, so the test starts logged out.
        assertFalse(GlobalUserInfo.islogin());

        UserInfo user = new UserInfo();
        user.setUserid(42);
        user.setUsername("13800138000");
        user.setObjectid("7");
        // The row goes into the database first, so the uid written next points at an existing
        // user.
        UserInfo.getDao().createIfNotExists(user);
        PreferenceUtil.commitInt("peference_current_user_uid", 42);
        // Passing true reloads from the stored uid instead of any value already held.
        GlobalUserInfo.getUserinfo(true);

        assertTrue(GlobalUserInfo.islogin());
        assertEquals("13800138000", GlobalUserInfo.getUserInfo().getUsername());
        assertTrue(GlobalUserInfo.isLoginAndBindDevice());

        GlobalUserInfo.clear();
        assertFalse(GlobalUserInfo.islogin());
        // After clear(), even a forced reload finds no user.
        assertNull(GlobalUserInfo.getUserinfo(true));
    }
}
