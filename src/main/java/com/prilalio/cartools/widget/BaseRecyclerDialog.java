/*
 * Bottom dialog fragment that shows a list or grid of adapter items under an optional title, with
 * a cancel button that closes it. newInstance sets full width, bottom gravity, an animation style
 * and whether it can be cancelled. The caller must then call initRecyclerView or
 * initGridRecyclerView to fill rvDialog from mContentView. initView reads rvDialog to decide
 * whether to add row dividers. setListener wires the cancel button, and onClick closes the dialog
 * when that button is tapped.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.MGBaseLibrary.BaseDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.RecycleViewDivider;

public class BaseRecyclerDialog extends BaseDialogFragment {


    private RecyclerView rvDialog;
    private TextView tvTitle;
    private TextView tvCancel;

    private BaseQuickAdapter.OnItemClickListener onItemClickListener;


    public static BaseRecyclerDialog newInstance(Context context, boolean cancelbale){
        BaseRecyclerDialog baseDialog = new BaseRecyclerDialog();
        // Each setter returns the dialog being configured, so the calls can be chained in this
        // order.
        baseDialog.init(context).setWidth(WindowManager.LayoutParams.MATCH_PARENT).setGravity(Gravity.BOTTOM).setDialogAnimation(R.style.showPopupAnimation).setCancelable(cancelbale);
        return baseDialog;
    }


    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvCancel = view.findViewById(R.id.tvCancel);
        // The cancel text uses the selected-text colour from resources.
        tvCancel.setTextColor(getResources().getColor(R.color.dialogSelectedTextColor));

        // Reads rvDialog, so one of the init...RecyclerView methods must already have set it.
        // Divider lines are added only for the linear list, never for a grid.
        if (!(rvDialog.getLayoutManager() instanceof  GridLayoutManager)) {
            rvDialog.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, R.color.gray));
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void setListener() {
        tvCancel.setOnClickListener(this);
    }



    public BaseRecyclerDialog initRecyclerView(BaseQuickAdapter adapter,BaseQuickAdapter.OnItemClickListener onItemClickListener) {
            // Each call looks up the view again and replaces its layout manager and adapter. The
            // click listener is attached to the adapter, not kept in this dialog.
            rvDialog = mContentView.findViewById(R.id.rvDialog);
            rvDialog.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setOnItemClickListener(onItemClickListener);

            rvDialog.setAdapter(adapter);
        return this;
    }

    public  BaseRecyclerDialog initGridRecyclerView(BaseQuickAdapter adapter,BaseQuickAdapter.OnItemClickListener onItemClickListener,int spanCount) {
            rvDialog= mContentView.findViewById(R.id.rvDialog);
            // spanCount sets the number of columns. For example, 3 lays the items out three per
            // row.
            rvDialog.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));

            adapter.setOnItemClickListener(onItemClickListener);

            rvDialog.setAdapter(adapter);
       return this;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_recycler_dialog;
    }


    @Override
    public void onClick(View view) {
        // The parent's click handling runs first. Only the cancel button closes the dialog here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
        }

    }


    public void setTitle(String title) {
        // Showing the title is part of setting it, so a title hidden earlier by
        // isTitleVisible(false) appears again.
        mContentView.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        ((TextView) mContentView.findViewById(R.id.tvTitle)).setText(title);
    }

    public void isTitleVisible(boolean isVisible) {
        if (isVisible) {
            mContentView.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        } else
            mContentView.findViewById(R.id.tvTitle).setVisibility(View.GONE);
    }
}
