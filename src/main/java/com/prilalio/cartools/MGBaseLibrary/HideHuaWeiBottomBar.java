/*
 * Resizes a given view once so it ends at the bottom of the visible window area, and separately
 * reports whether the device shows an on-screen navigation bar.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

/**
 * On the first layout pass, sets the view's height to the bottom of its visible display frame.
 */
public class HideHuaWeiBottomBar {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    /**
     * Registers a global layout listener, and the first flag keeps the resize to the first
     * callback. The layout params are captured here, before any layout callback can fire.
     */
    private HideHuaWeiBottomBar(final View contentView) {
        mChildOfContent = contentView;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (first) {
                    possiblyResizeChildOfContent();
                    first = false;
                }
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private boolean first = true;

    /**
     * The new instance is kept alive only through the listener on the view's tree observer.
     */
    public static void assistActivity(View contentView) {
        new HideHuaWeiBottomBar(contentView);
    }

    /**
     * usableHeightPrevious starts at 0, so the first call applies the height unless the frame
     * bottom is 0.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Returns the frame's bottom coordinate, not its height: with top 72 and bottom 1920 it gives
     * 1920, which includes the area above the frame.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }

    /**
     * Starts from the framework bool resource config_showNavigationBar and defaults to false when
     * that resource is absent. If the reflective lookup below fails, the resource value stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // "qemu.hw.mainkeys" overrides the resource: "1" means hardware keys, "0" means a navigation bar
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }
}
