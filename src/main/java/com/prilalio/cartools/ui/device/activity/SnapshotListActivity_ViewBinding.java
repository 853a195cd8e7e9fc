/*
 * Binds SnapshotListActivity's tab layout and view pager fields to views by id, using the window
 * decor view as the source when none is given, and clears both fields in unbind. A lookup throws
 * if the view is missing or of the wrong type.
 */
package com.prilalio.cartools.ui.device.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.R;

public class SnapshotListActivity_ViewBinding implements Unbinder {
  private SnapshotListActivity target;

  public SnapshotListActivity_ViewBinding(SnapshotListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SnapshotListActivity_ViewBinding(SnapshotListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SnapshotListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw IllegalStateException.
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
