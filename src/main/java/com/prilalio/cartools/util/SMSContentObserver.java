package com.prilalio.cartools.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while the login screen waits for a verification code: when a new message
 * holds a 4 to 6 digit code, it is handed to the handler as message {@link #MSG_RECEIVE_CODE}
 * with the code as obj.
 */
public class SMSContentObserver extends ContentObserver {

    public static final int MSG_RECEIVE_CODE = 1;
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context mContext;
    private final Handler mHandler;

    public SMSContentObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri != null && uri.toString().equals("content://sms/raw")) {
            return;
        }
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                String code = findCode(cursor.getString(0));
                if (code != null) {
                    mHandler.obtainMessage(MSG_RECEIVE_CODE, code).sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The first 4 to 6 digit number standing alone in the text, or null. */
    public static String findCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
