/*
 * Connects NewSnapshotFragment's layout to its fields and its taps. The constructor looks up each
 * view by id in source and stores it on the fragment. For twenty-four views it also attaches a
 * listener that forwards the tap to the fragment's single onViewClick. The last four of those have
 * no fragment field and are held only here. unbind reverses this once: it clears the fragment's
 * fields first and then removes every listener, so the fragment must not touch these fields
 * afterwards.
 */
package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;

/**
 * Binds NewSnapshotFragment's views and sends the listed taps to its click handler.
 */
public class NewSnapshotFragment_ViewBinding implements Unbinder {
  private NewSnapshotFragment target;

  /**
   * There is one field per view that got a listener. unbind uses them to detach listeners after
   * the fragment's view fields are gone, and for the four views with no fragment field they are
   * the only reference.
   */
  private View ivScanView;
  private View ivSwitchCameraView;
  private View tvTitleView;
  private View recodView;
  private View recordBigView;
  private View screenshotView;
  private View screenshotBigView;
  private View ivVolumeView;
  private View tvStopView;
  private View tvPeopleView;
  private View llFlowView;
  private View ivFragmentShapshotShuaxinView;
  private View ivFullscreenView;
  private View ivFullscreenSwitchCameraView;
  private View ivExitfullscreenView;
  private View tvMuteView;
  private View fullMuteView;
  private View llChongzhizhiboshiyongNewView;
  private View ivSnapshotnewXiaoxiView;
  private View ivFullVolumeView;
  private View tvApplyHistroyView;
  private View btnAddDeviceView;
  private View ivSnapshotnewBackView;
  private View btnNewTaocanView;

  /**
   * Binding runs in lookup order and stops at the first id that is missing or of the wrong class,
   * with IllegalStateException thrown from Utils.
   */
  public NewSnapshotFragment_ViewBinding(final NewSnapshotFragment target, View source) {
    this.target = target;

    // view is a scratch slot reused by each tappable binding: lookup, cast into the fragment
    // field, copy into the matching field here, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    // Each DebouncingOnClickListener drops a tap that arrives before the main thread has run the
    // re-enable posted by the previous tap. The guard is shared by every such listener, so one
    // quick double tap on the record, screenshot or mute buttons cannot fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twenty-four listeners call the same onViewClick with the tapped view, so the
        // fragment tells the buttons apart only from the view it receives.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onViewClick'");
    // The cast here is to BaseTextView; if the layout declares another class for iv_switch_camera,
    // castView fails with the quoted field name.
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", BaseTextView.class);
    ivSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tvTitle is both stored and tappable, so a tap on the title reaches onViewClick the same way
    // the buttons' taps do.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClick'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", BaseTextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one call; cvBar gets no listener.
    target.cvBar = Utils.findRequiredViewAsType(source, R.id.cvBar, "field 'cvBar'", CardView.class);
    // The field mVideoView is filled from the view with id videoSmall, so the id and the field
    // name differ; the quoted text names the field in any error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoSmall, "field 'mVideoView'", IjkVideoViewOldFullScreen.class);
    view = Utils.findRequiredView(source, R.id.recod, "field 'recod' and method 'onViewClick'");
    target.recod = Utils.castView(view, R.id.recod, "field 'recod'", BaseTextView.class);
    recodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // recordBig and screenshotBig are separate views from recod and screenshot, each with its own
    // listener, and all four go to the same onViewClick.
    view = Utils.findRequiredView(source, R.id.recordBig, "field 'recordBig' and method 'onViewClick'");
    target.recordBig = Utils.castView(view, R.id.recordBig, "field 'recordBig'", ImageView.class);
    recordBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot, "field 'screenshot' and method 'onViewClick'");
    target.screenshot = Utils.castView(view, R.id.screenshot, "field 'screenshot'", BaseTextView.class);
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshotBig, "field 'screenshotBig' and method 'onViewClick'");
    target.screenshotBig = Utils.castView(view, R.id.screenshotBig, "field 'screenshotBig'", ImageView.class);
    screenshotBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ivVolume and ivFullVolume, bound further down, are separate views with separate listeners;
    // the fragment receives whichever one was tapped.
    view = Utils.findRequiredView(source, R.id.ivVolume, "field 'ivVolume' and method 'onViewClick'");
    target.ivVolume = Utils.castView(view, R.id.ivVolume, "field 'ivVolume'", BaseTextView.class);
    ivVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStop, "field 'tvStop' and method 'onViewClick'");
    target.tvStop = Utils.castView(view, R.id.tvStop, "field 'tvStop'", BaseTextView.class);
    tvStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tvPeople is tappable, while tvPeoplebig, bound later, is only stored.
    view = Utils.findRequiredView(source, R.id.tvPeople, "field 'tvPeople' and method 'onViewClick'");
    target.tvPeople = Utils.castView(view, R.id.tvPeople, "field 'tvPeople'", BaseTextView.class);
    tvPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tvFlowText and tvFlowCount get no listener; of the three flow views, only llFlow, bound
    // next, forwards taps.
    target.tvFlowText = Utils.findRequiredViewAsType(source, R.id.tv_flow_text, "field 'tvFlowText'", TextView.class);
    target.tvFlowCount = Utils.findRequiredViewAsType(source, R.id.tv_flow_count, "field 'tvFlowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_flow, "field 'llFlow' and method 'onViewClick'");
    target.llFlow = Utils.castView(view, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);
    llFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The views from tvPeoplebig to tvRecordTime are only stored; nothing here reacts to taps on
    // them.
    target.tvPeoplebig = Utils.findRequiredViewAsType(source, R.id.tvPeoplebig, "field 'tvPeoplebig'", BaseTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStatusbig = Utils.findRequiredViewAsType(source, R.id.tvStatusbig, "field 'tvStatusbig'", TextView.class);
    target.tv_cloud_bangdinghoushiyong = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bangdinghoushiyong, "field 'tv_cloud_bangdinghoushiyong'", TextView.class);
    target.rvDeviceMenu = Utils.findRequiredViewAsType(source, R.id.rv_device_menu, "field 'rvDeviceMenu'", RecyclerView.class);
    // swiprefresh is cast to VerticalSwipeRefreshLayout, so the layout must use that class or
    // binding fails at this line.
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", VerticalSwipeRefreshLayout.class);
    target.tvOfflineHint = Utils.findRequiredViewAsType(source, R.id.tv_offline_hint, "field 'tvOfflineHint'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin' and method 'onViewClick'");
    target.iv_fragment_shapshot_shuaxin = Utils.castView(view, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin'", ImageView.class);
    ivFragmentShapshotShuaxinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ivFullscreen, ivFullscreenSwitchCamera and ivExitfullscreen each get their own listener, so
    // the fragment can tell the three apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClick'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    ivFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_switch_camera, "field 'ivFullscreenSwitchCamera' and method 'onViewClick'");
    target.ivFullscreenSwitchCamera = Utils.castView(view, R.id.iv_fullscreen_switch_camera, "field 'ivFullscreenSwitchCamera'", ImageView.class);
    ivFullscreenSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExitfullscreen, "field 'ivExitfullscreen' and method 'onViewClick'");
    target.ivExitfullscreen = Utils.castView(view, R.id.ivExitfullscreen, "field 'ivExitfullscreen'", ImageView.class);
    ivExitfullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tvMute is a BaseTextView and fullMute, bound next, is an ImageView; each is cast to its own
    // class and has its own listener.
    view = Utils.findRequiredView(source, R.id.tvMute, "field 'tvMute' and method 'onViewClick'");
    target.tvMute = Utils.castView(view, R.id.tvMute, "field 'tvMute'", BaseTextView.class);
    tvMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullMute, "field 'fullMute' and method 'onViewClick'");
    target.fullMute = Utils.castView(view, R.id.fullMute, "field 'fullMute'", ImageView.class);
    fullMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The four video containers bound here are stored without listeners.
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", RelativeLayout.class);
    target.llvideobottom = Utils.findRequiredViewAsType(source, R.id.llvideobottom, "field 'llvideobottom'", LinearLayout.class);
    target.llvideotop = Utils.findRequiredViewAsType(source, R.id.llvideotop, "field 'llvideotop'", LinearLayout.class);
    target.cl_video = Utils.findRequiredViewAsType(source, R.id.cl_video, "field 'cl_video'", ConstraintLayout.class);
    // ll_chongzhizhiboshiyong_new is stored as a RelativeLayout and is tappable as a whole.
    view = Utils.findRequiredView(source, R.id.ll_chongzhizhiboshiyong_new, "field 'll_chongzhizhiboshiyong_new' and method 'onViewClick'");
    target.ll_chongzhizhiboshiyong_new = Utils.castView(view, R.id.ll_chongzhizhiboshiyong_new, "field 'll_chongzhizhiboshiyong_new'", RelativeLayout.class);
    llChongzhizhiboshiyongNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.clNoDevice = Utils.findRequiredViewAsType(source, R.id.cl_no_device, "field 'clNoDevice'", ConstraintLayout.class);
    // iv_snapshotnew_xiaoxi is stored and tappable; unbind removes its listener through
    // ivSnapshotnewXiaoxiView.
    view = Utils.findRequiredView(source, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi' and method 'onViewClick'");
    target.iv_snapshotnew_xiaoxi = Utils.castView(view, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi'", ImageView.class);
    ivSnapshotnewXiaoxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVolume, "field 'ivFullVolume' and method 'onViewClick'");
    target.ivFullVolume = Utils.castView(view, R.id.ivFullVolume, "field 'ivFullVolume'", ImageView.class);
    ivFullVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // llFullLeft and llFullRight are cast to different classes, RelativeLayout and LinearLayout,
    // so swapping them in the layout breaks binding.
    target.llFullLeft = Utils.findRequiredViewAsType(source, R.id.llFullLeft, "field 'llFullLeft'", RelativeLayout.class);
    target.llFullRight = Utils.findRequiredViewAsType(source, R.id.llFullRight, "field 'llFullRight'", LinearLayout.class);
    // The four bindings from here on have no fragment field: the description names only
    // onViewClick, and the view is held in this class just for unbind.
    view = Utils.findRequiredView(source, R.id.tv_apply_histroy, "method 'onViewClick'");
    tvApplyHistroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Like the others in this group, btn_add_device is found with findRequiredView and never cast,
    // since no field needs a type.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onViewClick'");
    btnAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshotnew_back, "method 'onViewClick'");
    ivSnapshotnewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_taocan, "method 'onViewClick'");
    btnNewTaocanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * unbind may run only once per binding and must come after the fragment stops using its views,
   * since every field it clears is nulled without a check.
   */
  @Override
  public void unbind() {
    NewSnapshotFragment target = this.target;
    // This null check is what makes a second call fail, since target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views, so a fragment kept after
    // its view is destroyed does not hold on to the old layout.
    target.ivScan = null;
    target.ivSwitchCamera = null;
    target.tvTitle = null;
    target.cvBar = null;
    target.mVideoView = null;
    target.recod = null;
    target.recordBig = null;
    target.screenshot = null;
    target.screenshotBig = null;
    target.ivVolume = null;
    target.tvStop = null;
    target.tvPeople = null;
    target.tvFlowText = null;
    target.tvFlowCount = null;
    target.llFlow = null;
    target.tvPeoplebig = null;
    target.tvStatus = null;
    target.tvStatusbig = null;
    target.tv_cloud_bangdinghoushiyong = null;
    target.rvDeviceMenu = null;
    target.swiprefresh = null;
    target.tvOfflineHint = null;
    target.tvRecordTime = null;
    target.iv_fragment_shapshot_shuaxin = null;
    target.ivFullscreen = null;
    target.ivFullscreenSwitchCamera = null;
    target.ivExitfullscreen = null;
    target.tvMute = null;
    target.fullMute = null;
    target.llVideo = null;
    target.llvideobottom = null;
    target.llvideotop = null;
    target.cl_video = null;
    target.ll_chongzhizhiboshiyong_new = null;
    target.clNoDevice = null;
    target.iv_snapshotnew_xiaoxi = null;
    target.ivFullVolume = null;
    target.llFullLeft = null;
    target.llFullRight = null;

    // Each listener is removed before its field is cleared, because once the field is null there
    // is no way left to reach the view.
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivSwitchCameraView.setOnClickListener(null);
    ivSwitchCameraView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    recodView.setOnClickListener(null);
    recodView = null;
    recordBigView.setOnClickListener(null);
    recordBigView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
    screenshotBigView.setOnClickListener(null);
    screenshotBigView = null;
    ivVolumeView.setOnClickListener(null);
    ivVolumeView = null;
    tvStopView.setOnClickListener(null);
    tvStopView = null;
    tvPeopleView.setOnClickListener(null);
    tvPeopleView = null;
    llFlowView.setOnClickListener(null);
    llFlowView = null;
    ivFragmentShapshotShuaxinView.setOnClickListener(null);
    ivFragmentShapshotShuaxinView = null;
    ivFullscreenView.setOnClickListener(null);
    ivFullscreenView = null;
    ivFullscreenSwitchCameraView.setOnClickListener(null);
    ivFullscreenSwitchCameraView = null;
    ivExitfullscreenView.setOnClickListener(null);
    ivExitfullscreenView = null;
    tvMuteView.setOnClickListener(null);
    tvMuteView = null;
    fullMuteView.setOnClickListener(null);
    fullMuteView = null;
    llChongzhizhiboshiyongNewView.setOnClickListener(null);
    llChongzhizhiboshiyongNewView = null;
    ivSnapshotnewXiaoxiView.setOnClickListener(null);
    ivSnapshotnewXiaoxiView = null;
    ivFullVolumeView.setOnClickListener(null);
    ivFullVolumeView = null;
    // These four views have no fragment field, so this is the only place their listeners are
    // removed.
    tvApplyHistroyView.setOnClickListener(null);
    tvApplyHistroyView = null;
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
    ivSnapshotnewBackView.setOnClickListener(null);
    ivSnapshotnewBackView = null;
    // After the last removal this object holds no views and no target, and views can be attached
    // again only through a new binding.
    btnNewTaocanView.setOnClickListener(null);
    btnNewTaocanView = null;
  }
}
