package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds NewSnapshotFragment's views and sends taps on the clickable ones to its click method.
 */
public class NewSnapshotFragment_ViewBinding implements Unbinder {
  private NewSnapshotFragment target;

  private final List<View> clickViews = new ArrayList<>();

  public NewSnapshotFragment_ViewBinding(final NewSnapshotFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onViewClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClick'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", BaseTextView.class);
    listen(view);
    target.cvBar = Utils.findRequiredViewAsType(source, R.id.cvBar, "field 'cvBar'", CardView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoSmall, "field 'mVideoView'", IjkVideoViewOldFullScreen.class);
    view = Utils.findRequiredView(source, R.id.recod, "field 'recod' and method 'onViewClick'");
    target.recod = Utils.castView(view, R.id.recod, "field 'recod'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.recordBig, "field 'recordBig' and method 'onViewClick'");
    target.recordBig = Utils.castView(view, R.id.recordBig, "field 'recordBig'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.screenshot, "field 'screenshot' and method 'onViewClick'");
    target.screenshot = Utils.castView(view, R.id.screenshot, "field 'screenshot'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.screenshotBig, "field 'screenshotBig' and method 'onViewClick'");
    target.screenshotBig = Utils.castView(view, R.id.screenshotBig, "field 'screenshotBig'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.ivVolume, "field 'ivVolume' and method 'onViewClick'");
    target.ivVolume = Utils.castView(view, R.id.ivVolume, "field 'ivVolume'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.tvStop, "field 'tvStop' and method 'onViewClick'");
    target.tvStop = Utils.castView(view, R.id.tvStop, "field 'tvStop'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.tvPeople, "field 'tvPeople' and method 'onViewClick'");
    target.tvPeople = Utils.castView(view, R.id.tvPeople, "field 'tvPeople'", BaseTextView.class);
    listen(view);
    target.tvFlowText = Utils.findRequiredViewAsType(source, R.id.tv_flow_text, "field 'tvFlowText'", TextView.class);
    target.tvFlowCount = Utils.findRequiredViewAsType(source, R.id.tv_flow_count, "field 'tvFlowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_flow, "field 'llFlow' and method 'onViewClick'");
    target.llFlow = Utils.castView(view, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);
    listen(view);
    target.tvPeoplebig = Utils.findRequiredViewAsType(source, R.id.tvPeoplebig, "field 'tvPeoplebig'", BaseTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStatusbig = Utils.findRequiredViewAsType(source, R.id.tvStatusbig, "field 'tvStatusbig'", TextView.class);
    target.tv_cloud_bangdinghoushiyong = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bangdinghoushiyong, "field 'tv_cloud_bangdinghoushiyong'", TextView.class);
    target.rvDeviceMenu = Utils.findRequiredViewAsType(source, R.id.rv_device_menu, "field 'rvDeviceMenu'", RecyclerView.class);
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", VerticalSwipeRefreshLayout.class);
    target.tvOfflineHint = Utils.findRequiredViewAsType(source, R.id.tv_offline_hint, "field 'tvOfflineHint'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin' and method 'onViewClick'");
    target.iv_fragment_shapshot_shuaxin = Utils.castView(view, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClick'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_switch_camera, "field 'ivFullscreenSwitchCamera' and method 'onViewClick'");
    target.ivFullscreenSwitchCamera = Utils.castView(view, R.id.iv_fullscreen_switch_camera, "field 'ivFullscreenSwitchCamera'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.ivExitfullscreen, "field 'ivExitfullscreen' and method 'onViewClick'");
    target.ivExitfullscreen = Utils.castView(view, R.id.ivExitfullscreen, "field 'ivExitfullscreen'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.tvMute, "field 'tvMute' and method 'onViewClick'");
    target.tvMute = Utils.castView(view, R.id.tvMute, "field 'tvMute'", BaseTextView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.fullMute, "field 'fullMute' and method 'onViewClick'");
    target.fullMute = Utils.castView(view, R.id.fullMute, "field 'fullMute'", ImageView.class);
    listen(view);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.llVideo, "field 'llVideo'", RelativeLayout.class);
    target.llvideobottom = Utils.findRequiredViewAsType(source, R.id.llvideobottom, "field 'llvideobottom'", LinearLayout.class);
    target.llvideotop = Utils.findRequiredViewAsType(source, R.id.llvideotop, "field 'llvideotop'", LinearLayout.class);
    target.cl_video = Utils.findRequiredViewAsType(source, R.id.cl_video, "field 'cl_video'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhizhiboshiyong_new, "field 'll_chongzhizhiboshiyong_new' and method 'onViewClick'");
    target.ll_chongzhizhiboshiyong_new = Utils.castView(view, R.id.ll_chongzhizhiboshiyong_new, "field 'll_chongzhizhiboshiyong_new'", RelativeLayout.class);
    listen(view);
    target.clNoDevice = Utils.findRequiredViewAsType(source, R.id.cl_no_device, "field 'clNoDevice'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi' and method 'onViewClick'");
    target.iv_snapshotnew_xiaoxi = Utils.castView(view, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi'", ImageView.class);
    listen(view);
    view = Utils.findRequiredView(source, R.id.ivFullVolume, "field 'ivFullVolume' and method 'onViewClick'");
    target.ivFullVolume = Utils.castView(view, R.id.ivFullVolume, "field 'ivFullVolume'", ImageView.class);
    listen(view);
    target.llFullLeft = Utils.findRequiredViewAsType(source, R.id.llFullLeft, "field 'llFullLeft'", RelativeLayout.class);
    target.llFullRight = Utils.findRequiredViewAsType(source, R.id.llFullRight, "field 'llFullRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_apply_histroy, "method 'onViewClick'");
    listen(view);
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onViewClick'");
    listen(view);
    view = Utils.findRequiredView(source, R.id.iv_snapshotnew_back, "method 'onViewClick'");
    listen(view);
    view = Utils.findRequiredView(source, R.id.btn_new_taocan, "method 'onViewClick'");
    listen(view);
  }

  private void listen(View view) {
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
