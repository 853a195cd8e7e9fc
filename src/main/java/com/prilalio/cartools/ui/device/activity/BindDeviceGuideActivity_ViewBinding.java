/*
 * Connects the two clickable views of BindDeviceGuideActivity to its onViewClicked through
 * ButterKnife's debouncing listeners. It keeps the views in fields so that unbind can detach the
 * listeners later. unbind may run only once per instance.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class BindDeviceGuideActivity_ViewBinding implements Unbinder {
  private BindDeviceGuideActivity target;

  private View view2131297823;

  private View view2131296420;

  public BindDeviceGuideActivity_ViewBinding(BindDeviceGuideActivity target) {
    // With no root given, the window's decor view is searched, so the views can be anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public BindDeviceGuideActivity_ViewBinding(final BindDeviceGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the string names the target method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_un_find_qrcode, "method 'onViewClicked'");
    view2131297823 = view;
    // The debouncing listener filters out rapid repeated clicks before doClick forwards the view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_qrcode, "method 'onViewClicked'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed and the views are dropped so these objects no longer reference the
    // activity.
    view2131297823.setOnClickListener(null);
    view2131297823 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
