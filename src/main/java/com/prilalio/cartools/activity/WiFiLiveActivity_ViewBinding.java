/*
 * Connects WiFiLiveActivity's annotated fields to the views found in a root view by resource id.
 * It also installs debounced click listeners on eight of them. ivClose and btnNext send clicks to
 * onViewClicked. ivExit, ivLock, ivPlayPause, ivScreenShot, ivRecord and ivSwitchCamera send
 * clicks to onViewClicked1. The constructor does all lookups and wiring at once, and unbind
 * reverses it. Unbind works only once: it nulls the activity's fields and removes the listeners
 * from the views it kept.
 */
package com.prilalio.cartools.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;

public class WiFiLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind call is detected.
   */
  private WiFiLiveActivity target;

  /**
   * Each clickable view is kept separately from the activity field, so unbind can still reach it
   * after the activity fields are cleared.
   */
  private View ivCloseClickView;

  private View btnNextClickView;

  private View ivExitClickView;

  private View ivLockClickView;

  private View ivPlayPauseClickView;

  private View ivScreenShotClickView;

  private View ivRecordClickView;

  private View ivSwitchCameraClickView;

  public WiFiLiveActivity_ViewBinding(WiFiLiveActivity target) {
    // Uses the window's decor view as the search root, so every lookup below searches the whole
    // activity view tree.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is "required": a missing id throws at once, and the quoted description
   * names the field and method in the error message.
   */
  public WiFiLiveActivity_ViewBinding(final WiFiLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its class in one step. A layout view of
    // another type throws instead of being assigned.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.clConnectHint = Utils.findRequiredViewAsType(source, R.id.cl_connect_hint, "field 'clConnectHint'", ConstraintLayout.class);
    // A clickable view is looked up once as a plain View, cast into the field, and then reused for
    // the listener. This keeps the field and the listener on the same instance.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    this.ivCloseClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach doClick, so one
    // tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through, so onViewClicked can tell ivClose from btnNext by
        // its id.
        target.onViewClicked(p0);
      }
    });
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'tvTip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    this.btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // v1 and v2 are bound as plain View with no cast, so any view type in the layout is accepted.
    target.v1 = Utils.findRequiredView(source, R.id.v_1, "field 'v1'");
    target.v2 = Utils.findRequiredView(source, R.id.v_2, "field 'v2'");
    target.flIndicator = Utils.findRequiredViewAsType(source, R.id.fl_indicator, "field 'flIndicator'", FrameLayout.class);
    target.clWifiLive = Utils.findRequiredViewAsType(source, R.id.cl_wifi_live, "field 'clWifiLive'", ConstraintLayout.class);
    // The video surface is bound as IjkVideoViewRemotePlay; the layout must declare that class at
    // R.id.video_view or the type check throws.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoViewRemotePlay.class);
    // From here the six playback and control buttons all share onViewClicked1, which must branch
    // on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'ivExit' and method 'onViewClicked1'");
    target.ivExit = Utils.castView(view, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    this.ivExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onViewClicked1'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    this.ivLockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // tvRecordTime is the app's BaseTextView, not a plain TextView, and the type check requires
    // that exact class or a subclass.
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onViewClicked1'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    this.ivPlayPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screen_shot, "field 'ivScreenShot' and method 'onViewClicked1'");
    target.ivScreenShot = Utils.castView(view, R.id.iv_screen_shot, "field 'ivScreenShot'", ImageView.class);
    this.ivScreenShotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked1'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    this.ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onViewClicked1'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    this.ivSwitchCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // tv_test and ll_quanquan are bound without click handling, so they are only read or changed
    // by the activity.
    target.tv_test = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tv_test'", TextView.class);
    target.ll_quanquan = Utils.findRequiredViewAsType(source, R.id.ll_quanquan, "field 'll_quanquan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WiFiLiveActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the activity stops holding its views after unbinding. Any
    // later access to these fields from the activity gets null.
    target.clRoot = null;
    target.clConnectHint = null;
    target.ivClose = null;
    target.vpPager = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.btnNext = null;
    target.v1 = null;
    target.v2 = null;
    target.flIndicator = null;
    target.clWifiLive = null;
    target.videoView = null;
    target.ivExit = null;
    target.ivLock = null;
    target.tvRecordTime = null;
    target.ivPlayPause = null;
    target.ivScreenShot = null;
    target.ivRecord = null;
    target.ivSwitchCamera = null;
    target.tv_test = null;
    target.ll_quanquan = null;

    // Removing the listeners breaks the path from each view back to the activity through the
    // anonymous listener classes. Nulling the kept views then drops this binding's own references.
    this.ivCloseClickView.setOnClickListener(null);
    this.ivCloseClickView = null;
    this.btnNextClickView.setOnClickListener(null);
    this.btnNextClickView = null;
    this.ivExitClickView.setOnClickListener(null);
    this.ivExitClickView = null;
    this.ivLockClickView.setOnClickListener(null);
    this.ivLockClickView = null;
    this.ivPlayPauseClickView.setOnClickListener(null);
    this.ivPlayPauseClickView = null;
    this.ivScreenShotClickView.setOnClickListener(null);
    this.ivScreenShotClickView = null;
    this.ivRecordClickView.setOnClickListener(null);
    this.ivRecordClickView = null;
    this.ivSwitchCameraClickView.setOnClickListener(null);
    this.ivSwitchCameraClickView = null;
  }
}
