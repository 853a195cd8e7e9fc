/*
 * Binds PhotoPreviewHaveMapActivity's fields to views found under a source view, and sends clicks
 * on the picture and on the what-to-do text to target.onViewClicked. The one-argument constructor
 * uses the activity's window decor view as the source. Both clickable views are kept in fields so
 * that unbind can detach their listeners. unbind clears every bound field and may run only once,
 * since a second call throws IllegalStateException.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.MyMapView;

public class PhotoPreviewHaveMapActivity_ViewBinding implements Unbinder {
  private PhotoPreviewHaveMapActivity target;

  private View view7f090264;

  private View view7f090635;

  public PhotoPreviewHaveMapActivity_ViewBinding(PhotoPreviewHaveMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is not found under source or the view has the wrong type, and the
   * quoted field name goes into the error message.
   */
  public PhotoPreviewHaveMapActivity_ViewBinding(final PhotoPreviewHaveMapActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    // Kept so that unbind can remove this listener later.
    view7f090264 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks and passes a click on to doClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MyMapView.class);
    view = Utils.findRequiredView(source, R.id.tv_what_todo, "field 'tvWhatTodo' and method 'onViewClicked'");
    target.tvWhatTodo = Utils.castView(view, R.id.tv_what_todo, "field 'tvWhatTodo'", TextView.class);
    view7f090635 = view;
    // Both views share one handler, which receives the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPreviewHaveMapActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateTime = null;
    target.tvAddress = null;
    target.ivPic = null;
    target.bmapView = null;
    target.tvWhatTodo = null;

    // The anonymous listeners capture the final target, so they are removed to stop these views
    // from holding the activity.
    view7f090264.setOnClickListener(null);
    view7f090264 = null;
    view7f090635.setOnClickListener(null);
    view7f090635 = null;
  }
}
