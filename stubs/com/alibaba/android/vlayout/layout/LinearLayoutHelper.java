// Stand-in for vlayout (com.alibaba.android.vlayout.layout.LinearLayoutHelper), which no reachable
// registry serves. Own code written from this app's callers.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Rows stacked one under another. */
public class LinearLayoutHelper extends LayoutHelper {
}
