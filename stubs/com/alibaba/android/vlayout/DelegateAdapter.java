// Stand-in for vlayout (com.alibaba.android.vlayout.DelegateAdapter), which no reachable registry
// serves. Own code written from this app's callers.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One RecyclerView adapter made of several adapters shown one after another: the rows of the first
 * adapter, then those of the second, and so on. Each adapter's row types stay its own.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    /**
     * A global row type is an index into these two lists: the adapter and its own row type. They
     * only grow, so a recycled row never meets another adapter's type under its old number.
     */
    private final List<Adapter> typeOwners = new ArrayList<>();
    private final List<Integer> ownTypes = new ArrayList<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
    }

    /** Shows these adapters, in this order, in place of the ones shown before. */
    public void setAdapters(List<Adapter> newAdapters) {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        adapters.clear();
        observers.clear();
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                RecyclerView.AdapterDataObserver observer = new Forwarder(adapter);
                adapter.registerAdapterDataObserver(observer);
                adapters.add(adapter);
                observers.add(observer);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** Index of the adapter holding this row; the row's own position goes in localPosition[0]. */
    private int findAdapter(int position, int[] localPosition) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                localPosition[0] = position;
                return i;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    private int offsetOf(Adapter adapter) {
        int offset = 0;
        for (Adapter a : adapters) {
            if (a == adapter) {
                return offset;
            }
            offset += a.getItemCount();
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        Adapter adapter = adapters.get(findAdapter(position, local));
        int ownType = adapter.getItemViewType(local[0]);
        for (int i = 0; i < typeOwners.size(); i++) {
            if (typeOwners.get(i) == adapter && ownTypes.get(i) == ownType) {
                return i;
            }
        }
        typeOwners.add(adapter);
        ownTypes.add(ownType);
        return typeOwners.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, ownTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = new int[1];
        Adapter adapter = adapters.get(findAdapter(position, local));
        adapter.onBindViewHolder(holder, local[0]);
    }

    /** Passes an adapter's own change notices on at its rows' place in the whole list. */
    private class Forwarder extends RecyclerView.AdapterDataObserver {
        private final Adapter adapter;

        Forwarder(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            int offset = offsetOf(adapter);
            if (offset < 0) {
                return;
            }
            notifyItemRangeChanged(offset + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    }

    /** One part of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
