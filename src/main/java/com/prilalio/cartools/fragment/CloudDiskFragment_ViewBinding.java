package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds CloudDiskFragment's views and sends taps on the clickable ones to its click method.
 */
public class CloudDiskFragment_ViewBinding implements Unbinder {
  private CloudDiskFragment target;

  private final List<View> clickViews = new ArrayList<>();

  public CloudDiskFragment_ViewBinding(final CloudDiskFragment target, View source) {
    this.target = target;

    View view;
    target.cloud_video_view = Utils.findRequiredViewAsType(source, R.id.cloud_video_view, "field 'cloud_video_view'", IjkVideoViewOldFullScreens.class);
    target.cloud_video_view_houlu = Utils.findRequiredViewAsType(source, R.id.cloud_video_view_houlu, "field 'cloud_video_view_houlu'", IjkVideoViewOldFullScreensHouLu.class);
    target.tv_cloud_hms = Utils.findRequiredViewAsType(source, R.id.tv_cloud_hms, "field 'tv_cloud_hms'", TextView.class);
    target.tv_time_shijianzhou = Utils.findRequiredViewAsType(source, R.id.tv_time_shijianzhou, "field 'tv_time_shijianzhou'", TextView.class);
    target.rv_cloud_shijianzhou = Utils.findRequiredViewAsType(source, R.id.rv_cloud_shijianzhou, "field 'rv_cloud_shijianzhou'", RecyclerView.class);
  }

  private void listen(View view) {
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cloud_video_view = null;
    target.cloud_video_view_houlu = null;
    target.tv_cloud_hms = null;
    target.tv_time_shijianzhou = null;
    target.rv_cloud_shijianzhou = null;
    target = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
