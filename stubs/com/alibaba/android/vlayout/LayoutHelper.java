// Stand-in for vlayout (com.alibaba.android.vlayout.LayoutHelper), which no reachable registry
// serves. Own code written from this app's callers.
package com.alibaba.android.vlayout;

/**
 * Says how the rows of one DelegateAdapter.Adapter are laid out. This app only stacks rows one
 * under another, which VirtualLayoutManager does for every helper.
 */
public abstract class LayoutHelper {
}
