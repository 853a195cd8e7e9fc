/*
 * Logs one user in, registers a vehicle with a purchase date chosen so the insurance countdown is
 * known, and has a second user apply for the device so that the first user has an unread message.
 * CPersonFragment is then hosted alone in a bare FragmentActivity. The test waits for the profile
 * name, the counter and the messages dot, then sets the current vehicle and posts the refresh
 * event that makes the fragment show the vehicle's fields. The @After step resets the current
 * vehicle and GlobalUserInfo, which are process-wide state.
 */
package com.prilalio.cartools.personpage;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.model.DataRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The person tab (CPersonFragment), hosted alone: profile, counters, vehicle countdowns and the messages dot. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabJobsTest {

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    @Test
    public void profileCountersCountdownsAndMessagesDot() throws Exception {
        ScreenTestSupport.logInThroughCloud("13900001231");
        // The vehicle was bought a year ago less ten days: its insurance renews in ten days.
        Calendar bought = Calendar.getInstance();
        // Worked example: going back one year and then forward ten days puts the one-year
        // anniversary of the purchase ten days from today, which is the 10 the insurance field is
        // expected to show.
        bought.add(Calendar.YEAR, -1);
        bought.add(Calendar.DAY_OF_MONTH, 10);
        // A one-element array lets the anonymous listener hand the response out, since locals
        // captured by inner classes must be effectively final.
        JSONObject[] added = {null};
        ApiClient.AddVehicle(0, "860000000001231", "010101", "粤B31231", "", "",
                new SimpleDateFormat("yyyy-MM-dd").format(bought.getTime()), "", new BaseListener() {
                    public void onNoNetWork() { }
                    public void onReqStart() { }
                    public void onErrorResponse(VolleyError error) { }
                    public void onResponse(JSONObject response) { added[0] = response; }
                });
        // The reply arrives through the listener rather than as a return value, so the test waits
        // until it is stored before reading it.
        await(() -> added[0] != null);
        // The objectid in the reply identifies the new device, and it is the id the second user
        // applies for.
        String objectId = String.valueOf(added[0].getJSONObject("result").getInt("objectid"));
        // Someone asks to be let into the device: its admin has an unread message.
        ScreenTestSupport.logInThroughCloud("13900001232");
        ScreenTestSupport.applyFor(objectId);
        ScreenTestSupport.logInThroughCloud("13900001231");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CPersonFragment person = CPersonFragment.getInstance(3);
        // commitNow attaches the fragment synchronously, so getView below already has the inflated
        // page.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, person).commitNow();
        View page = person.getView();
        TextView name = page.findViewById(R.id.tvUserName);
        // The name is filled in after a load, so the test awaits it instead of reading it once.
        await(() -> "13900001231".equals(name.getText().toString()));
        // The fresh account's counter reads 0 once the profile has loaded.
        assertEquals("0", ((TextView) page.findViewById(R.id.tvFans)).getText().toString());
        ImageView messages = page.findViewById(R.id.iv_cperson_xiaoxi);
        // The dot is identified by the drawable resource the ImageView was given; the pending
        // application is what leaves the owner with an unread message.
        await(() -> messages.getDrawable() != null && shadowOf(messages.getDrawable()).getCreatedFromResId() == R.drawable.wodexiaoxidingzhihong);

        // Takes the first vehicle in the owner's list, the one just added, and makes it current;
        // blockingFirst blocks until the observable emits.
        DataRepository.getInstance().setCurrentVehicle(DataRepository.getInstance().getVehicleList(1, 100).blockingFirst().getResult().get(0));
        // The post must follow setCurrentVehicle so that the refresh sees the new vehicle.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_vehicle"));
        TextView insurance = page.findViewById(R.id.tv_cperson_insure);
        // The countdown text carries the ten days from the worked example above.
        await(() -> insurance.getText().toString().equals("剩10天"));
        assertEquals("粤B31231", ((TextView) page.findViewById(R.id.tv_cperson_chepai)).getText().toString());
        // No mileage is known: the hint to fill in the vehicle's data stays.
        assertEquals("+", ((TextView) page.findViewById(R.id.tv_cperson_mileage)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_cperson_tishi).getVisibility());
    }
}
