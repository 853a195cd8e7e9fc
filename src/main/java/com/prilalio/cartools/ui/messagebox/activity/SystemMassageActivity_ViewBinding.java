/*
 * Binds SystemMassageActivity's RecyclerView and SwipeRefreshLayout fields from a root view, the
 * decor view by default, and unbind clears them once.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class SystemMassageActivity_ViewBinding implements Unbinder {
  private SystemMassageActivity target;

  public SystemMassageActivity_ViewBinding(SystemMassageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemMassageActivity_ViewBinding(SystemMassageActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class; the quoted field
    // name only appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SystemMassageActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
