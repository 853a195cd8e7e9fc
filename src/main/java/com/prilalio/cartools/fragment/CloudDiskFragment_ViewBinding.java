/*
 * Looks up five views in the fragment's layout and writes them into its fields when constructed,
 * then clears those fields in unbind. No listeners are attached, so this binding sets only view
 * references and adds no behaviour.
 */
package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;

/**
 * Binds CloudDiskFragment's views.
 */
public class CloudDiskFragment_ViewBinding implements Unbinder {
  private CloudDiskFragment target;

  public CloudDiskFragment_ViewBinding(final CloudDiskFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field name if the id is missing
    // from source or the view is not of the given class, so the fragment never receives a null or
    // mistyped view here.
    target.cloud_video_view = Utils.findRequiredViewAsType(source, R.id.cloud_video_view, "field 'cloud_video_view'", IjkVideoViewOldFullScreens.class);
    target.cloud_video_view_houlu = Utils.findRequiredViewAsType(source, R.id.cloud_video_view_houlu, "field 'cloud_video_view_houlu'", IjkVideoViewOldFullScreensHouLu.class);
    target.tv_cloud_hms = Utils.findRequiredViewAsType(source, R.id.tv_cloud_hms, "field 'tv_cloud_hms'", TextView.class);
    target.tv_time_shijianzhou = Utils.findRequiredViewAsType(source, R.id.tv_time_shijianzhou, "field 'tv_time_shijianzhou'", TextView.class);
    target.rv_cloud_shijianzhou = Utils.findRequiredViewAsType(source, R.id.rv_cloud_shijianzhou, "field 'rv_cloud_shijianzhou'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudDiskFragment target = this.target;
    // A second unbind throws here, because the first one clears target before resetting the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloud_video_view = null;
    target.cloud_video_view_houlu = null;
    target.tv_cloud_hms = null;
    target.tv_time_shijianzhou = null;
    target.rv_cloud_shijianzhou = null;
  }
}
