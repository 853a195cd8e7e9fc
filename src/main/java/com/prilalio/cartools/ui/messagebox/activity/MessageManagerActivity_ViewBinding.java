/*
 * Wires MessageManagerActivity to its layout. The constructor looks up each required view under a
 * root view and stores the ones the activity declares as fields. It also attaches debounced click
 * listeners that forward to onFilterTypeClick for the six filter labels and to onViewClicked for
 * five other controls. The eleven clicked views are kept so that unbind can detach their
 * listeners. unbind may run only once: it nulls the activity's view fields, and a second call
 * throws.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class MessageManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private MessageManagerActivity target;

  /**
   * view1 to view11 hold each view that received a click listener, in binding order, so unbind can
   * remove exactly those listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  /**
   * Searches from the window's decor view, so the activity's content must already be set, or every
   * required lookup below fails.
   */
  public MessageManagerActivity_ViewBinding(MessageManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageManagerActivity_ViewBinding(final MessageManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error message.
    target.tvActivityMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_activity_msg_count, "field 'tvActivityMsgCount'", TextView.class);
    target.tvServiceMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_service_msg_count, "field 'tvServiceMsgCount'", TextView.class);
    target.tvSystemMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_count, "field 'tvSystemMsgCount'", TextView.class);
    target.tvVehicleMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_msg_count, "field 'tvVehicleMsgCount'", TextView.class);
    target.clFirterGroup = Utils.findRequiredViewAsType(source, R.id.cl_firter_group, "field 'clFirterGroup'", ConstraintLayout.class);
    target.rvVehicleMsg = Utils.findRequiredViewAsType(source, R.id.rv_vehicle_msg, "field 'rvVehicleMsg'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, kept in
    // its viewN slot and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_filter_all, "field 'tvFilterAll' and method 'onFilterTypeClick'");
    target.tvFilterAll = Utils.castView(view, R.id.tv_filter_all, "field 'tvFilterAll'", TextView.class);
    view1 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then calls
    // doClick, which passes the clicked view through unchanged so the shared handler receives
    // which filter was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_image_snapshot, "field 'tvFilterImageSnapshot' and method 'onFilterTypeClick'");
    target.tvFilterImageSnapshot = Utils.castView(view, R.id.tv_filter_image_snapshot, "field 'tvFilterImageSnapshot'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_video_snapshot, "field 'tvFilterVideoSnapshot' and method 'onFilterTypeClick'");
    target.tvFilterVideoSnapshot = Utils.castView(view, R.id.tv_filter_video_snapshot, "field 'tvFilterVideoSnapshot'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_shake_snapshot, "field 'tvFilterShakeSnapshot' and method 'onFilterTypeClick'");
    target.tvFilterShakeSnapshot = Utils.castView(view, R.id.tv_filter_shake_snapshot, "field 'tvFilterShakeSnapshot'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_journey_report, "field 'tvFilterJourneyReport' and method 'onFilterTypeClick'");
    target.tvFilterJourneyReport = Utils.castView(view, R.id.tv_filter_journey_report, "field 'tvFilterJourneyReport'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_journey_fence, "field 'tv_filter_journey_fence' and method 'onFilterTypeClick'");
    target.tv_filter_journey_fence = Utils.castView(view, R.id.tv_filter_journey_fence, "field 'tv_filter_journey_fence'", TextView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterTypeClick(p0);
      }
    });
    // tv_total_msg_count is a field only and gets no listener, so it has no viewN slot.
    target.tv_total_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_total_msg_count, "field 'tv_total_msg_count'", TextView.class);
    // The remaining five views are click targets only, with no activity field, so view7 to view11
    // are the only references this binding keeps for removing their listeners.
    view = Utils.findRequiredView(source, R.id.tv_activity_msg, "method 'onViewClicked'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_msg, "method 'onViewClicked'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system_msg, "method 'onViewClicked'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_filter, "method 'onViewClicked'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_msg, "method 'onViewClicked'");
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor: it clears the target first, then the activity's fields, then every
   * listener.
   */
  @Override
  public void unbind() {
    MessageManagerActivity target = this.target;
    // Reading and clearing this.target before anything else makes a second unbind throw instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field the constructor filled, including the underscore-named ones, so the
    // activity holds no views after unbinding.
    target.tvActivityMsgCount = null;
    target.tvServiceMsgCount = null;
    target.tvSystemMsgCount = null;
    target.tvVehicleMsgCount = null;
    target.clFirterGroup = null;
    target.rvVehicleMsg = null;
    target.refreshLayout = null;
    target.tvFilterAll = null;
    target.tvFilterImageSnapshot = null;
    target.tvFilterVideoSnapshot = null;
    target.tvFilterShakeSnapshot = null;
    target.tvFilterJourneyReport = null;
    target.tv_filter_journey_fence = null;
    target.tv_total_msg_count = null;

    // Listeners are removed through the kept views, because no other reference to views seven to
    // eleven exists, and each slot is nulled so the binding itself drops the views too.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
  }
}
