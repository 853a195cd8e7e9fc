/*
 * Checks the application's activity stack. Setting up a BaseActivity makes it the last activity.
 * Removing activities by that class finishes it and leaves no last activity.
 */
package com.prilalio.cartools;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilalio.cartools.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activity stack that BaseActivity fills and the password reset empties by class. */
@RunWith(RobolectricTestRunner.class)
public class CartoolsApplicationTest {

    @Test
    public void removeActivityByNameFinishesThatScreen() {
        // The cast holds only while the Robolectric run uses CartoolsApplication as the
        // application.
        CartoolsApplication app = (CartoolsApplication) RuntimeEnvironment.getApplication();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertSame(activity, app.getLastActivity());

        app.removeActivityByName(BaseActivity.class);

        assertTrue(activity.isFinishing());
        // Null here shows the activity was also taken off the stack, not just finished.
        assertNull(app.getLastActivity());
    }
}
