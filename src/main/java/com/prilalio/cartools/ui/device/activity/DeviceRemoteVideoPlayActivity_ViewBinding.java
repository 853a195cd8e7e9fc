/*
 * Binds DeviceRemoteVideoPlayActivity's annotated fields and click handler to its layout views.
 * The constructor looks up each required view and assigns it to the activity. It attaches a
 * debouncing listener that forwards both playback buttons to onViewClicked. unbind reverses this
 * once by nulling the fields and detaching the listeners.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class DeviceRemoteVideoPlayActivity_ViewBinding implements Unbinder {
  private DeviceRemoteVideoPlayActivity target;

  private View view7f09008a;

  private View view7f0900a2;

  public DeviceRemoteVideoPlayActivity_ViewBinding(DeviceRemoteVideoPlayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceRemoteVideoPlayActivity_ViewBinding(final DeviceRemoteVideoPlayActivity target,
      View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // findRequiredView throws if the id is absent, and its message names the field and method
    // bound to that view.
    view = Utils.findRequiredView(source, R.id.btn_cloud_playback, "field 'btnCloudPlayback' and method 'onViewClicked'");
    target.btnCloudPlayback = Utils.castView(view, R.id.btn_cloud_playback, "field 'btnCloudPlayback'", Button.class);
    // The button is kept here so unbind can remove its listener after the target's field is
    // cleared.
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remote_playback, "field 'btnRemotePlayback' and method 'onViewClicked'");
    target.btnRemotePlayback = Utils.castView(view, R.id.btn_remote_playback, "field 'btnRemotePlayback'", Button.class);
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRemoteVideoPlayActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.btnCloudPlayback = null;
    target.btnRemotePlayback = null;

    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
  }
}
