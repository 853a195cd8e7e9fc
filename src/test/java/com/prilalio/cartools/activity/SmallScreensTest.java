/*
 * Checks four small screens, each started as the app would start it. The province and letter
 * pickers build grids from comma-separated string resources, and tap builds the chosen cell from
 * the grid's adapter and taps its button. A picker returns the entry at that index with result
 * code 100. The intro page closes from its back button, and XXXActivity opens WiFiLiveActivity.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pickers hand back the tapped entry with result 100; the intro page closes; the test page opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /** Taps the button of the grid's cell at position, as the user does. */
    private static void tap(Activity screen, int position) {
        // Getting the cell from the adapter with no view to recycle avoids laying out the grid;
        // its button is wired the same way.
        GridView grid = screen.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(position, null, grid);
        ((Button) cell.findViewById(R.id.btContent)).performClick();
    }

    @Test
    public void theProvinceTappedIsHandedBack() {
        ChoiceStateActivity screen = start(ChoiceStateActivity.class);
        // The resource is split on commas, so the cell at position 1 should return the second
        // province in the list.
        String second = screen.getString(R.string.china_states).split(",")[1];
        tap(screen, 1);
        // Result code 100 is the value each picker returns with its choice.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(second, shadowOf(screen).getResultIntent().getStringExtra("state"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLetterTappedIsHandedBack() {
        ChoiceLetterActivity screen = start(ChoiceLetterActivity.class);
        tap(screen, 2);
        assertEquals(100, shadowOf(screen).getResultCode());
        // The cell at position 2 returns the third letter in the resource list.
        assertEquals(screen.getString(R.string.english_letter).split(",")[2], shadowOf(screen).getResultIntent().getStringExtra("letter"));
    }

    @Test
    public void theIntroClosesFromItsBackButton() {
        FunctionIntroduceActivity screen = start(FunctionIntroduceActivity.class);
        // The custom action bar's back icon closes the page itself.
        screen.findViewById(R.id.iv_customactionbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTestPageOpensTheLiveView() throws Exception {
        XXXActivity screen = start(XXXActivity.class);
        // Taps are enabled first, because a re-enabling post left over from an earlier test may
        // have been dropped.
        ScreenTestSupport.enableTaps();
        screen.findViewById(R.id.btn_start).performClick();
        // The start button opens the live view straight away.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WiFiLiveActivity.class.getName(), next.getComponent().getClassName());
    }
}
