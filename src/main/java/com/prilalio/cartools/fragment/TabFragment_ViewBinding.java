/*
 * Binds the views of a TabFragment from a source view into its fields and routes clicks on five of
 * them to the fragment's onViewClick. The View fields keep references to the clickable views so
 * unbind can detach their listeners later. unbind clears the fragment fields and the listeners,
 * and it may run only once per binding.
 */
package com.prilalio.cartools.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;

public class TabFragment_ViewBinding implements Unbinder {
  /**
   * Acts as the bound flag: null means unbind has already run.
   */
  private TabFragment target;

  /**
   * Kept only so unbind can remove the click listeners after the fragment's own fields have been
   * nulled.
   */
  private View tvTitleView;
  private View ivSnapshotnewXiaoxiView;
  private View ivScanView;
  private View btnAddDeviceView;
  private View ivFragmentShapshotShuaxinView;

  public TabFragment_ViewBinding(final TabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClick'");
    // castView checks that the view is a BaseTextView and fails with the field description if it
    // is not.
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", BaseTextView.class);
    tvTitleView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap results in a single
    // onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These four views get no click handler and are only looked up and type-checked.
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", VerticalSwipeRefreshLayout.class);
    target.clNoDevice = Utils.findRequiredViewAsType(source, R.id.cl_no_device, "field 'clNoDevice'", ConstraintLayout.class);
    target.fl_tab = Utils.findRequiredViewAsType(source, R.id.fl_tab, "field 'fl_tab'", FrameLayout.class);
    target.cvBar = Utils.findRequiredViewAsType(source, R.id.cvBar, "field 'cvBar'", CardView.class);
    view = Utils.findRequiredView(source, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi' and method 'onViewClick'");
    target.iv_snapshotnew_xiaoxi = Utils.castView(view, R.id.iv_snapshotnew_xiaoxi, "field 'iv_snapshotnew_xiaoxi'", ImageView.class);
    ivSnapshotnewXiaoxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onViewClick'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btn_add_device' and method 'onViewClick'");
    target.btn_add_device = Utils.castView(view, R.id.btn_add_device, "field 'btn_add_device'", Button.class);
    btnAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin' and method 'onViewClick'");
    target.iv_fragment_shapshot_shuaxin = Utils.castView(view, R.id.iv_fragment_shapshot_shuaxin, "field 'iv_fragment_shapshot_shuaxin'", ImageView.class);
    ivFragmentShapshotShuaxinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    // A second unbind on the same binding fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding no longer holds the fragment even while the
    // remaining fields are being cleared.
    this.target = null;

    target.tvTitle = null;
    target.swiprefresh = null;
    target.clNoDevice = null;
    target.fl_tab = null;
    target.cvBar = null;
    target.iv_snapshotnew_xiaoxi = null;
    target.iv_scan = null;
    target.btn_add_device = null;
    target.iv_fragment_shapshot_shuaxin = null;

    // The listeners are removed because each one captures target, and the views would otherwise
    // keep the fragment reachable.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    ivSnapshotnewXiaoxiView.setOnClickListener(null);
    ivSnapshotnewXiaoxiView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
    ivFragmentShapshotShuaxinView.setOnClickListener(null);
    ivFragmentShapshotShuaxinView = null;
  }
}
