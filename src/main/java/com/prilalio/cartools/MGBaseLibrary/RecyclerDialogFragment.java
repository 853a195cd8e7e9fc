/*
 * Bottom-aligned dialog that shows a list or grid of items, an optional title and a cancel button.
 * The caller builds it with newInstance, then calls initRecyclerView or initGridRecyclerView and
 * optionally setTitle; item clicks go to the listener set on the adapter, and the cancel button
 * dismisses the dialog.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.RecycleViewDivider;

public class RecyclerDialogFragment extends BaseDialogFragment {
    private TextView tvTitle;

    private RecyclerView rvDialog;
    private TextView tvCancel;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    /**
     * Full width, bottom gravity and the showPopupAnimation style; the cancel flag is the last
     * step of the builder chain.
     */
    public static RecyclerDialogFragment newInstance(Context context, boolean isCanceledOnTouchOutside) {
        RecyclerDialogFragment fragment = new RecyclerDialogFragment();
        fragment.init(context)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setDialogAnimation(R.style.showPopupAnimation)
                .setCancelable(isCanceledOnTouchOutside);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_recycler_dialog;
    }

    /**
     * Reads rvDialog, so one of the init*RecyclerView methods must have run before the base class
     * calls this; grids get no divider, while linear lists get a gray horizontal divider.
     */
    @Override
    public void initView(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        if(!(rvDialog.getLayoutManager() instanceof GridLayoutManager)){
            rvDialog.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, R.color.gray));
        }
    }

    @Override
    public void setListener() {
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Looks the list up in mContentView, so the base class must have inflated the content before
     * this call; the listener is set on the adapter, not stored in the onItemClickListener field.
     */
    public RecyclerDialogFragment initRecyclerView(BaseQuickAdapter adapter,
                                                   BaseQuickAdapter.OnItemClickListener onItemClickListener) {

        rvDialog = (RecyclerView) mContentView.findViewById(R.id.rvDialog);
        rvDialog.setLayoutManager(new LinearLayoutManager(getActivity()));
         adapter.setOnItemClickListener(onItemClickListener);
        rvDialog.setAdapter(adapter);
        return this;
    }

    /**
     * Same as initRecyclerView but with a GridLayoutManager of columnCount spans, which also makes
     * initView skip the divider.
     */
    public RecyclerDialogFragment initGridRecyclerView(BaseQuickAdapter adapter,
                                                   BaseQuickAdapter.OnItemClickListener onItemClickListener,int columnCount) {

        rvDialog = (RecyclerView) mContentView.findViewById(R.id.rvDialog);
        rvDialog.setLayoutManager(new GridLayoutManager(getActivity(),columnCount));
        adapter.setOnItemClickListener(onItemClickListener);
        rvDialog.setAdapter(adapter);
        return this;
    }

    /**
     * Makes the title view visible and sets its text; like the list setters, it needs
     * mContentView.
     */
    public RecyclerDialogFragment setTitle(String title) {
        tvTitle = (TextView) mContentView.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        return this;
    }

    /**
     * The base class handles the click first; a tvCancel click then dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
