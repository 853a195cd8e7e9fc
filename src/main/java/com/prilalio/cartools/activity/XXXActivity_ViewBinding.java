/*
 * Binds XXXActivity's btnStart field and sends its debounced clicks to onViewClicked. unbind
 * clears the field and removes the listener, and it may be called only once.
 */
package com.prilalio.cartools.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class XXXActivity_ViewBinding implements Unbinder {
  private XXXActivity target;

  private View btnStartClickView;

  public XXXActivity_ViewBinding(XXXActivity target) {
    // Searches from the window's decor view, so btn_start may sit anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public XXXActivity_ViewBinding(final XXXActivity target, View source) {
    this.target = target;

    View view;
    // A missing R.id.btn_start throws here, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    this.btnStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    XXXActivity target = this.target;
    // The nulled target marks the binding as cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;

    // Removing the listener breaks the reference from the button back to the activity.
    this.btnStartClickView.setOnClickListener(null);
    this.btnStartClickView = null;
  }
}
