/*
 * Shows a dropdown popup that lists titled entries, each with an optional icon, in a vertical
 * RecyclerView. Callers create it, chain addItem and setOnItemClickListener to fill it and react
 * to taps, then show it with the PopupWindow methods. The popup sizes itself to its content and
 * takes focus.
 */
package com.prilalio.cartools.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.MyDividerItemDecoration;

public class PopListMenu extends PopupWindow {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<Item, BaseViewHolder> adapter;

    public PopListMenu(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Appends one entry and returns this popup so calls can be chained.
     */
    public PopListMenu addItem(Item item) {
        adapter.addData(item);
        return this;
    }

    public PopListMenu setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
        return this;
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's layout size is ignored; the window size is set
        // below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list_menu, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_pop_list_menu) {
            @Override
            protected void convert(BaseViewHolder helper, Item item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // An icon of 0 means no icon, and then no image resource is set on the row.
                if (item.icon != 0) {
                    helper.setImageResource(R.id.iv_icon, item.getIcon());
                }
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable, even an empty one, is what PopupWindow on some platform versions
        // needs before outside touches and back presses dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
    }

    /**
     * One menu entry: a title and an optional drawable resource id, which the title-only
     * constructor leaves at 0.
     */
    public static class Item {
        int icon;
        String title;

        public Item(String title) {
            this.title = title;
        }

        public Item(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

}
