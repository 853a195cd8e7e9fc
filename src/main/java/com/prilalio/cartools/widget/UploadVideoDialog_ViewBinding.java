/*
 * Connects the fields of UploadVideoDialog to views looked up by id and routes clicks on six views
 * to its onViewClicked method. The constructor fills ten view fields and keeps six clicked views
 * in its own fields. unbind clears those target fields and removes the click listeners, and a
 * second call throws.
 */
package com.prilalio.cartools.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class UploadVideoDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated unbind be detected.
   */
  private UploadVideoDialog target;

  /**
   * The clicked views are kept here so unbind can remove their listeners, including the cancel and
   * wake-up views, which have no target field.
   */
  private View closeIconView;

  private View startDateView;

  private View durationView;

  private View uploadView;

  private View cancelView;

  private View wakeUpView;

  public UploadVideoDialog_ViewBinding(UploadVideoDialog target) {
    // The decor view is searched, so the content view must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public UploadVideoDialog_ViewBinding(final UploadVideoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeIconView = view;
    // The debouncing listener filters out rapid repeated clicks before they are forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only need a field are found and cast in one step, with no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNoVideoTips = Utils.findRequiredViewAsType(source, R.id.tv_no_video_tips, "field 'tvNoVideoTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_duration, "field 'tvDuration' and method 'onViewClicked'");
    target.tvDuration = Utils.castView(view, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    durationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.clSleepStatus = Utils.findRequiredViewAsType(source, R.id.cl_sleep_status, "field 'clSleepStatus'", ConstraintLayout.class);
    target.clHasTask = Utils.findRequiredViewAsType(source, R.id.cl_has_task, "field 'clHasTask'", ConstraintLayout.class);
    target.clUploading = Utils.findRequiredViewAsType(source, R.id.cl_uploading, "field 'clUploading'", ConstraintLayout.class);
    target.clSelectVideoRange = Utils.findRequiredViewAsType(source, R.id.cl_select_video_range, "field 'clSelectVideoRange'", ConstraintLayout.class);
    // Cancel and wake-up get a listener but no field on the dialog.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wake_up, "method 'onViewClicked'");
    wakeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoDialog target = this.target;
    // Clearing target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvNoVideoTips = null;
    target.tvStartDate = null;
    target.tvDuration = null;
    target.btnUpload = null;
    target.clSleepStatus = null;
    target.clHasTask = null;
    target.clUploading = null;
    target.clSelectVideoRange = null;

    // Listeners are removed so the views stop calling into the dialog.
    closeIconView.setOnClickListener(null);
    closeIconView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    durationView.setOnClickListener(null);
    durationView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    wakeUpView.setOnClickListener(null);
    wakeUpView = null;
  }
}
