/*
 * Checks the mobile-number and ID-card patterns, the extraction of a verification code from SMS
 * text, and SSID matching. Each check is a static call on plain strings.
 */
package com.prilalio.cartools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Checks that decide what the login, report and device-connection screens accept. */
public class ValidatorsTest {

    @Test
    public void informantMobileAndIdNumber() {
        assertTrue(AccountValidatorUtil.isMobile("13800138000"));
        // This number is rejected for its second digit, 2, and the next one fails for having only
        // 10 digits.
        assertFalse(AccountValidatorUtil.isMobile("12800138000"));
        assertFalse(AccountValidatorUtil.isMobile("1380013800"));
        // The 18-character form (here ending in X) and the 15-digit form both pass, while 17
        // digits fails.
        assertTrue(AccountValidatorUtil.isIDCard("11010519491231002X"));
        assertTrue(AccountValidatorUtil.isIDCard("110105491231002"));
        assertFalse(AccountValidatorUtil.isIDCard("11010519491231002"));
    }

    @Test
    public void verificationCodeIsTakenFromTheSms() {
        // A run of 6 or 4 digits is taken as the code, but an 11-digit phone number on its own
        // never is.
        assertEquals("482913", SMSContentObserver.findCode("【车】您的验证码是482913，5分钟内有效。"));
        assertEquals("4829", SMSContentObserver.findCode("code 4829, call 13800138000"));
        assertNull(SMSContentObserver.findCode("请拨打13800138000"));
    }

    @Test
    public void hotspotMatchesWithOrWithoutQuotes() {
        // Android reports SSIDs wrapped in quotes. The match ignores the quotes but stays exact,
        // so a longer name fails.
        assertTrue(WifiUtils.checkSSIDIsTargetDevice("\"CARDV-1234\"", "CARDV-1234"));
        assertTrue(WifiUtils.checkSSIDIsTargetDevice("CARDV-1234", "CARDV-1234"));
        assertFalse(WifiUtils.checkSSIDIsTargetDevice("\"CARDV-12345\"", "CARDV-1234"));
        // The placeholder SSID does not match an empty target.
        assertFalse(WifiUtils.checkSSIDIsTargetDevice("<unknown ssid>", ""));
    }
}
