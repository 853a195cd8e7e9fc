/*
 * List dialog pinned to the bottom of the screen at full width, with a RecyclerView, an optional
 * title and a cancel button that dismisses it. Callers build it with newInstance. They must then
 * call initRecyclerView or initGridRecyclerView before showing, because initView reads the
 * RecyclerView field that those methods set.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.wifirecorder.R;
import com.prilalio.wifiutils.RecycleViewDivider;

public class BaseRecyclerDialog extends BaseDialogFragment {

    private TextView tvTitle, tvCancel;
    private RecyclerView rvDialog;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    /**
     * cancelable is passed to setCancelable and decides whether back presses and outside touches
     * close the dialog.
     */
    public static BaseRecyclerDialog newInstance(Context context,boolean cancelable){

        BaseRecyclerDialog dialog = new BaseRecyclerDialog();
        // init(context) inflates dialog_recycler_dialog through bindLayout, so the content views
        // exist as soon as newInstance returns.
        dialog.init(context)  .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setDialogAnimation(R.style.showPopupAnimation)
                .setCancelable(cancelable);
        return dialog;

    }
    @Override
    public int bindLayout() {
        return R.layout.dialog_recycler_dialog;
    }

    @Override
    public void initView(View view) {

        tvTitle = view.findViewById(R.id.tvTitle);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvCancel.setTextColor(getResources().getColor(R.color.dialogSelectedTextColor));

        // Dividers are added only for the linear layout; a grid from initGridRecyclerView gets
        // none.
        if(!(rvDialog.getLayoutManager() instanceof GridLayoutManager)){
            rvDialog.addItemDecoration(new RecycleViewDivider(getActivity(), 0,1,R.color.gray));
        }

    }

    @Override
    public void setListener() {
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {

    }

    public BaseRecyclerDialog initRecyclerView(BaseQuickAdapter baseQuickAdapter, BaseQuickAdapter.OnItemClickListener onItemClickListener) {

        // The adapter receives the item listener directly. A repeated call replaces the layout
        // manager and the adapter.
        rvDialog = mContentView.findViewById(R.id.rvDialog);
        rvDialog.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter.setOnItemClickListener(onItemClickListener);
        rvDialog.setAdapter(baseQuickAdapter);

        return this;
    }

    public BaseRecyclerDialog initGridRecyclerView(BaseQuickAdapter baseQuickAdapter, BaseQuickAdapter.OnItemClickListener onItemClickListener, int spanCount) {

        rvDialog = mContentView.findViewById(R.id.rvDialog);
        // spanCount is the column count; for example, 3 lays the items out three per row.
        rvDialog.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        baseQuickAdapter.setOnItemClickListener(onItemClickListener);
        rvDialog.setAdapter(baseQuickAdapter);

        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the cancel button is routed here, by setListener.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * A null or empty title hides the title view; otherwise the text is shown.
     */
    public void setTitle(String s) {

        mContentView.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);

        ((TextView) mContentView.findViewById(R.id.tvTitle)).setText(s);
        isTitleVisible(!TextUtils.isEmpty(s));
    }

    public void isTitleVisible(boolean b) {
        if (b) {
            mContentView.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.tvTitle).setVisibility(View.GONE);
        }
    }

}
