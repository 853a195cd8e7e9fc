/*
 * Finds the recycler view and the offline overlay under a root view and stores them in the
 * activity's fields. unbind sets both fields back to null and can run only once.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // The window's decor view is used as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.unChangeView = Utils.findRequiredView(source, R.id.unChangeView, "field 'unChangeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.unChangeView = null;
  }
}
