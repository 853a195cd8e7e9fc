/*
 * Fills CloudStorageFragment's view fields from its layout and wires five tappable views to the
 * fragment's onViewClick. Four of the tappable views are also stored on the fragment. The fifth,
 * ll_cloud_storage_yichangtixing, is kept only in this class so that its listener can be removed.
 * unbind must run once: it nulls the fragment's fields and then detaches every listener this
 * constructor set.
 */
package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

/**
 * Binds CloudStorageFragment's views and sends the listed taps to its click handler.
 */
public class CloudStorageFragment_ViewBinding implements Unbinder {
  private CloudStorageFragment target;

  /**
   * These five fields keep each view that got a listener, so unbind can still detach it after the
   * fragment's own fields are cleared.
   */
  private View llCloudStorageXingchengView;
  private View llCloudStorageYunxiangceView;
  private View rlCloudStorageShengjiView;
  private View ivCloudStorageGuanbiView;
  private View llCloudStorageYichangtixingView;

  public CloudStorageFragment_ViewBinding(final CloudStorageFragment target, View source) {
    this.target = target;

    // view is reused for each tappable view: it is looked up, cast into the fragment field,
    // remembered here, and then given a listener.
    View view;
    target.iv_cloud_storage_1 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_1, "field 'iv_cloud_storage_1'", ImageView.class);
    target.iv_cloud_storage_2 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_2, "field 'iv_cloud_storage_2'", ImageView.class);
    target.iv_cloud_storage_3 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_3, "field 'iv_cloud_storage_3'", ImageView.class);
    target.rl_cloud_storage_1 = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_1, "field 'rl_cloud_storage_1'", RelativeLayout.class);
    target.rl_cloud_storage_2 = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_2, "field 'rl_cloud_storage_2'", RelativeLayout.class);
    target.rl_cloud_storage_3 = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_3, "field 'rl_cloud_storage_3'", RelativeLayout.class);
    target.iv_cloud_storage_bofang_1 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_bofang_1, "field 'iv_cloud_storage_bofang_1'", ImageView.class);
    target.iv_cloud_storage_bofang_2 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_bofang_2, "field 'iv_cloud_storage_bofang_2'", ImageView.class);
    target.iv_cloud_storage_bofang_3 = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_bofang_3, "field 'iv_cloud_storage_bofang_3'", ImageView.class);
    // findRequiredView fails with the quoted description if the id is absent. The description
    // names both the field and onViewClick, so the message tells which binding broke.
    view = Utils.findRequiredView(source, R.id.ll_cloud_storage_xingcheng, "field 'll_cloud_storage_xingcheng' and method 'onViewClick'");
    target.ll_cloud_storage_xingcheng = Utils.castView(view, R.id.ll_cloud_storage_xingcheng, "field 'll_cloud_storage_xingcheng'", LinearLayout.class);
    llCloudStorageXingchengView = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread has run the
    // re-enable posted by the previous tap. That guard is shared by all such listeners, so a quick
    // second tap on any bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tap here goes to the same onViewClick, so the fragment can tell the source apart
        // only from the view it is passed, for example by its id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud_storage_yunxiangce, "field 'll_cloud_storage_yunxiangce' and method 'onViewClick'");
    target.ll_cloud_storage_yunxiangce = Utils.castView(view, R.id.ll_cloud_storage_yunxiangce, "field 'll_cloud_storage_yunxiangce'", LinearLayout.class);
    llCloudStorageYunxiangceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloud_storage_shengji, "field 'rl_cloud_storage_shengji' and method 'onViewClick'");
    target.rl_cloud_storage_shengji = Utils.castView(view, R.id.rl_cloud_storage_shengji, "field 'rl_cloud_storage_shengji'", RelativeLayout.class);
    rlCloudStorageShengjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_storage_guanbi, "field 'iv_cloud_storage_guanbi' and method 'onViewClick'");
    target.iv_cloud_storage_guanbi = Utils.castView(view, R.id.iv_cloud_storage_guanbi, "field 'iv_cloud_storage_guanbi'", ImageView.class);
    ivCloudStorageGuanbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_cloud_storage_qushengji is only stored; this class attaches no listener to it.
    target.tv_cloud_storage_qushengji = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_qushengji, "field 'tv_cloud_storage_qushengji'", TextView.class);
    // This view has no fragment field, so it only gets a listener and is kept in
    // llCloudStorageYichangtixingView.
    view = Utils.findRequiredView(source, R.id.ll_cloud_storage_yichangtixing, "method 'onViewClick'");
    llCloudStorageYichangtixingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudStorageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind hits the check above instead of
    // running twice.
    this.target = null;

    target.iv_cloud_storage_1 = null;
    target.iv_cloud_storage_2 = null;
    target.iv_cloud_storage_3 = null;
    target.rl_cloud_storage_1 = null;
    target.rl_cloud_storage_2 = null;
    target.rl_cloud_storage_3 = null;
    target.iv_cloud_storage_bofang_1 = null;
    target.iv_cloud_storage_bofang_2 = null;
    target.iv_cloud_storage_bofang_3 = null;
    target.ll_cloud_storage_xingcheng = null;
    target.ll_cloud_storage_yunxiangce = null;
    target.rl_cloud_storage_shengji = null;
    target.iv_cloud_storage_guanbi = null;
    target.tv_cloud_storage_qushengji = null;

    // Setting each listener to null breaks the link from the view to a listener that holds the
    // fragment through target, so views that outlive this binding no longer keep the fragment
    // reachable.
    llCloudStorageXingchengView.setOnClickListener(null);
    llCloudStorageXingchengView = null;
    llCloudStorageYunxiangceView.setOnClickListener(null);
    llCloudStorageYunxiangceView = null;
    rlCloudStorageShengjiView.setOnClickListener(null);
    rlCloudStorageShengjiView = null;
    ivCloudStorageGuanbiView.setOnClickListener(null);
    ivCloudStorageGuanbiView = null;
    llCloudStorageYichangtixingView.setOnClickListener(null);
    llCloudStorageYichangtixingView = null;
  }
}
