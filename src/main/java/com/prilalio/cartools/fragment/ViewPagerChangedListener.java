/*
 * Declares one callback that passes an integer index to its implementer.
 */
package com.prilalio.cartools.fragment;

public interface ViewPagerChangedListener {
  void onViewPagerChangedListener(int index);
}
