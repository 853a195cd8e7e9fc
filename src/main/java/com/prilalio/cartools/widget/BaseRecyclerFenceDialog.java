/*
 * A bottom-anchored, full-width list dialog that scrolls to a preset row once its list is set up.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.R;

/**
 * 围栏半径等选择列表: 与 {@link BaseRecyclerDialog} 相同, 另可用 setPos 预先滚动到当前选中的一行。
 */
public class BaseRecyclerFenceDialog extends BaseRecyclerDialog {

	private int mPos;

	public static BaseRecyclerFenceDialog newInstance(Context context, boolean cancelable) {
		BaseRecyclerFenceDialog dialog = new BaseRecyclerFenceDialog();
		dialog.init(context).setWidth(WindowManager.LayoutParams.MATCH_PARENT).setGravity(Gravity.BOTTOM).setDialogAnimation(R.style.showPopupAnimation).setCancelable(cancelable);
		return dialog;
	}

	/** 当前选中的行 */
	public void setPos(int pos) {
		// Must be called before initRecyclerView, because the scroll happens only there. If it is
		// never called the list stays at row 0.
		mPos = pos;
	}

	@Override
	public BaseRecyclerDialog initRecyclerView(BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
		// The super call builds the list first, so the scroll to mPos applies to the adapter that
		// was just attached.
		super.initRecyclerView(adapter, onItemClickListener);
		((RecyclerView) mContentView.findViewById(R.id.rvDialog)).scrollToPosition(mPos);
		return this;
	}
}
