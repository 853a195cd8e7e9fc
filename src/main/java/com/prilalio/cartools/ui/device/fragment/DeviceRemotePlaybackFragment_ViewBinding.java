/*
 * Connects a DeviceRemotePlaybackFragment to its inflated layout. The constructor finds each
 * required view in source, stores it in the target's fields, and attaches debounced click
 * listeners that forward five views to target.onViewClick. unbind nulls those fields, detaches the
 * listeners and may be called only once.
 */
package com.prilalio.cartools.ui.device.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.media.widget.media.TimeLineVideoView;
import com.prilalio.cartools.widget.TimeLineView;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;

public class DeviceRemotePlaybackFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private DeviceRemotePlaybackFragment target;

  /**
   * These view references are kept only so unbind can detach their click listeners.
   */
  private View ivScreenShotView;

  private View ivRecordView;

  private View btnSaveToCloudView;

  private View btnWakeUpDeviceView;

  private View btnGotoUploadView;

  /**
   * Each required lookup throws if the id is missing or the view has a different type; the quoted
   * text names the field or method in that error.
   */
  public DeviceRemotePlaybackFragment_ViewBinding(final DeviceRemotePlaybackFragment target,
      View source) {
    this.target = target;

    target.rvEventList = Utils.findRequiredViewAsType(source, R.id.rv_event_list, "field 'rvEventList'", RecyclerView.class);
    target.timelineVideoview = Utils.findRequiredViewAsType(source, R.id.timeline_videoview, "field 'timelineVideoview'", TimeLineVideoView.class);
    target.clOffLine = Utils.findRequiredViewAsType(source, R.id.cl_off_line, "field 'clOffLine'", ConstraintLayout.class);
    target.clSleep = Utils.findRequiredViewAsType(source, R.id.cl_sleep, "field 'clSleep'", ConstraintLayout.class);
    target.clNodata = Utils.findRequiredViewAsType(source, R.id.cl_nodata, "field 'clNodata'", ConstraintLayout.class);
    target.ivExitFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_exit_full_screen, "field 'ivExitFullScreen'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    View view;
    // Views that are both a field and a click target are found once and then cast, so the same
    // instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_screen_shot, "field 'ivScreenShot' and method 'onViewClick'");
    target.ivScreenShot = Utils.castView(view, R.id.iv_screen_shot, "field 'ivScreenShot'", ImageView.class);
    ivScreenShotView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
    // rapid taps do not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'timelineView'", TimeLineView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoViewRemotePlay.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", BaseTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save_to_cloud, "field 'btnSaveToCloud' and method 'onViewClick'");
    target.btnSaveToCloud = Utils.castView(view, R.id.btn_save_to_cloud, "field 'btnSaveToCloud'", Button.class);
    btnSaveToCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This button has no field in the target; the binding keeps it only for the click listener and
    // its later removal.
    view = Utils.findRequiredView(source, R.id.btn_wake_up_device, "method 'onViewClick'");
    btnWakeUpDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_upload, "method 'onViewClick'");
    btnGotoUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first, which makes any later call throw.
    DeviceRemotePlaybackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEventList = null;
    target.timelineVideoview = null;
    target.clOffLine = null;
    target.clSleep = null;
    target.clNodata = null;
    target.ivExitFullScreen = null;
    target.ivLock = null;
    target.ivScreenShot = null;
    target.ivRecord = null;
    target.ivFullscreen = null;
    target.timelineView = null;
    target.videoView = null;
    target.tvRecordTime = null;
    target.refreshLayout = null;
    target.btnSaveToCloud = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // click classes.
    ivScreenShotView.setOnClickListener(null);
    ivScreenShotView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    btnSaveToCloudView.setOnClickListener(null);
    btnSaveToCloudView = null;
    btnWakeUpDeviceView.setOnClickListener(null);
    btnWakeUpDeviceView = null;
    btnGotoUploadView.setOnClickListener(null);
    btnGotoUploadView = null;
  }
}
