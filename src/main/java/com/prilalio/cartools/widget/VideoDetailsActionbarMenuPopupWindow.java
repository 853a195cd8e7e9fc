/*
 * A popup menu with share and delete entries shown under an anchor view. showAsDropDown toggles it
 * open or closed; tapping an entry calls the optional listener and then closes the popup. Touches
 * outside the popup and the back key also close it.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.Tools;

public class VideoDetailsActionbarMenuPopupWindow implements View.OnClickListener{
	public interface OnMenuClickListener {
		void onMenuDelete();
		void onMenuShare();
	}
	
	private PopupWindow mSharePopupWindow;
	private Context mContext;
	private OnMenuClickListener mMenuClickListener;
	private View mConvertView;
	
	public VideoDetailsActionbarMenuPopupWindow(Context context) {
		mContext = context;
		mConvertView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_videodetails_actionbar_menu, null);
		mConvertView.findViewById(R.id.rl_share).setOnClickListener(this);
		mConvertView.findViewById(R.id.rl_delete).setOnClickListener(this);
		
		mSharePopupWindow = new PopupWindow(mConvertView,RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Not focusable, while outside touches still close it.
		mSharePopupWindow.setFocusable(false);
		mSharePopupWindow.setOutsideTouchable(true);
		mConvertView.setOnKeyListener(mOnKeyListener);
	}
	
	/**
	 * Acts as a toggle, so a second call closes an open popup.
	 */
	public void showAsDropDown(View view) {
		if (mSharePopupWindow.isShowing()) {
			mSharePopupWindow.dismiss();
		}
		else {
			// The x offset is screen width minus menu width; for example 1080 and 300 give 780
			// pixels to the right of the anchor.
			mSharePopupWindow.showAsDropDown(view,Tools.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_menu_width),0);
		}
	}
	
	public boolean isShowing() {
		return mSharePopupWindow.isShowing();
	}
	
	public void dismiss() {
		mSharePopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share:
			// The listener is optional; the popup closes either way.
			if (mMenuClickListener!=null) {
				mMenuClickListener.onMenuShare();
			}
			mSharePopupWindow.dismiss();
			break;

		case R.id.rl_delete:
			if (mMenuClickListener!=null) {
				mMenuClickListener.onMenuDelete();
			}
			mSharePopupWindow.dismiss();
			break;
		}
	}
	
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {  
				mSharePopupWindow.dismiss(); 
	        }
			
			// Returns false so the back key still reaches other handlers.
			return false;
		}
	};

	public void setMenuClickListener(OnMenuClickListener listener) {
		this.mMenuClickListener = listener;
	}

}
