package com.prilalio.cartools.car;

import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertTrue;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.MyAutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The oil card top-up screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class OilRechargeScreenTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void oilRecharge() throws Exception {
        login();
        OilRechargeActivity screen = start(OilRechargeActivity.class);
        assertTrue(screen.findViewById(R.id.et_oil_num) instanceof MyAutoCompleteTextView);
    }
}
