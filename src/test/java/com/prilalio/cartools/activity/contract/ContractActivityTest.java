/*
 * Checks the contact picker against a fixed phone book. A ContentProvider registered under the
 * contacts authority answers every query with the same four rows, the activity is launched, and
 * the test waits until its list holds more than its header rows. The adapter is then unwrapped
 * from the header wrapper and its section letters and contact rows are checked by position.
 * Tapping the add view of the last row must finish the picker with result code 1 and that row's
 * number in the "phone" extra.
 */
package com.prilalio.cartools.activity.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The invite screen's contact picker: phone contacts by initial, a tapped row hands back its number. */
@RunWith(RobolectricTestRunner.class)
public class ContractActivityTest {

    /** The phone's contacts: three mobiles and a landline, in sort_key order. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection and the values go in by
            // position, so four columns are assumed; MatrixCursor.addRow throws if the projection
            // has another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Anna", "anna", 1, "138 1234 5678"});
            cursor.addRow(new Object[]{"Alex", "alex", 2, "13900001111"});
            cursor.addRow(new Object[]{"Office", "office", 3, "010-12345678"});
            cursor.addRow(new Object[]{"Zoe", "zoe", 4, "15800002222"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreGroupedByInitialAndATapReturnsTheNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContractActivity activity = Robolectric.buildActivity(ContractActivity.class).setup().get();
        JListView list = activity.findViewById(R.id.lvList);
        // Polls at most 50 times, 20 ms apart with the main looper idled each round (about a
        // second), until the adapter count exceeds the header count; a timeout is not asserted
        // here, so the count check below fails instead.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == list.getHeaderViewsCount(); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MasterContractApdater adapter = (MasterContractApdater) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Section A with Anna and Alex, section Z with Zoe; the landline is left out.
        assertEquals(5, adapter.getCount());
        assertEquals("A", adapter.getItem(0));
        assertEquals("Z", adapter.getItem(3));

        // Position 4 is Zoe: A is at 0, Anna at 1, Alex at 2, Z at 3 and Zoe at 4.
        View row = adapter.getView(4, null, list);
        row.findViewById(R.id.llAdd).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        assertEquals("15800002222", shadow.getResultIntent().getStringExtra("phone"));
    }
}
