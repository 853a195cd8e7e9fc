// Stand-in for vlayout (com.alibaba.android.vlayout.VirtualLayoutManager), which no reachable
// registry serves. Own code written from this app's callers.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out the rows of all adapters of a DelegateAdapter one under another (the linear and single
 * layouts this app uses).
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
