/*
 * Connects SettingActivity to its layout: finds tvCacheSize and the six clickable rows, and wires
 * each row's click to target.onViewClicked. Each view is looked up with a required-view call, so a
 * layout missing any of these ids makes binding throw instead of leaving a null field. The row
 * views are kept so unbind can detach their listeners and drop the activity. unbind may run only
 * once.
 */
package com.prilalio.cartools.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View viewNotificationSetting;
    private View viewDeviceSetting;
    private View viewClearCache;
    private View viewModifPassword;
    private View viewLogout;
    private View viewAbout;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);

        viewNotificationSetting = Utils.findRequiredView(source, R.id.tv_notification_setting, "method 'onViewClicked'");
        // Butterknife's DebouncingOnClickListener ignores further clicks on any such listener
        // until the main thread has handled the current one, so rapid taps produce one
        // onViewClicked call.
        viewNotificationSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewDeviceSetting = Utils.findRequiredView(source, R.id.tv_device_setting, "method 'onViewClicked'");
        viewDeviceSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewClearCache = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
        viewClearCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewModifPassword = Utils.findRequiredView(source, R.id.tv_modif_password, "method 'onViewClicked'");
        viewModifPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewLogout = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        viewLogout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewAbout = Utils.findRequiredView(source, R.id.tv_setting_guanyu, "method 'onViewClicked'");
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Calling unbind a second time throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCacheSize = null;

        // Removing each listener stops clicks from reaching the activity after unbind, and nulling
        // the fields releases the views.
        viewNotificationSetting.setOnClickListener(null);
        viewNotificationSetting = null;
        viewDeviceSetting.setOnClickListener(null);
        viewDeviceSetting = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewModifPassword.setOnClickListener(null);
        viewModifPassword = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
    }
}
