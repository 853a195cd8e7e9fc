// Stand-in for vlayout (com.alibaba.android.vlayout.layout.SingleLayoutHelper), which no reachable
// registry serves. Own code written from this app's callers.
package com.alibaba.android.vlayout.layout;

/** One row across the whole width. */
public class SingleLayoutHelper extends LinearLayoutHelper {
}
