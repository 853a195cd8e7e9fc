/*
 * A title bar inflated from layout_customactionbar, with a back image, a title and one right-hand
 * menu slot. The back image is hidden until setHomeButtonEnabled(true). Each add…Menu call
 * replaces whatever was in the slot. Clicks on the back image and on the menu share a single
 * callback that receives the clicked view's id.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalio.cartools.R;

/**
 * 自定义标题栏: 返回按钮(id iv_customactionbar_back)、标题、右侧文字或图片菜单。
 * 点击返回或菜单时以被点击的 view id 回调 {@link OnMenuClickListener#onMenuClick(int)}。
 */
public class CustomActionBar extends RelativeLayout implements View.OnClickListener {

	public interface OnMenuClickListener {
		void onMenuClick(int viewId);
	}

	private ImageView mIvBack;
	private TextView mTvTitle;
	/** 右侧菜单容器 */
	public FrameLayout mFlGroup;
	private OnMenuClickListener mOnMenuClickListener;

	public CustomActionBar(Context context) {
		this(context, null);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is attached to this RelativeLayout, so the finds below search the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.layout_customactionbar, this, true);
		mIvBack = (ImageView) findViewById(R.id.iv_customactionbar_back);
		mTvTitle = (TextView) findViewById(R.id.tv_customactionbar_title);
		mFlGroup = (FrameLayout) findViewById(R.id.fl_customactionbar_group);
		mIvBack.setOnClickListener(this);
		mIvBack.setVisibility(View.GONE);
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		mOnMenuClickListener = listener;
	}

	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		mIvBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setBackImageResource(int resId) {
		mIvBack.setImageResource(resId);
	}

	/** 右侧添加文字菜单, 点击时回调 id */
	public TextView addCustomActionBarTextMenu(int id, String text) {
		TextView menu = new TextView(getContext());
		menu.setText(text);
		menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The menu copies the title's colour as it is when the menu is added; later changes to the
		// title colour don't reach it.
		menu.setTextColor(mTvTitle.getCurrentTextColor());
		menu.setGravity(Gravity.CENTER);
		addMenu(menu, id);
		return menu;
	}

	/** 右侧添加图片菜单, 点击时回调 id */
	public ImageView addCustomActionBarImageMenu(int id, int resId) {
		ImageView menu = new ImageView(getContext());
		menu.setImageResource(resId);
		menu.setScaleType(ImageView.ScaleType.CENTER);
		addMenu(menu, id);
		return menu;
	}

	private void addMenu(View menu, int id) {
		menu.setId(id);
		menu.setOnClickListener(this);
		// The slot holds only one menu, so adding a text or image menu removes the one added
		// before it.
		mFlGroup.removeAllViews();
		mFlGroup.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mFlGroup.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks on the back button and on the menu do nothing.
		if (mOnMenuClickListener != null) {
			// The back button reports R.id.iv_customactionbar_back, so a menu given that same id
			// can't be told apart from it.
			mOnMenuClickListener.onMenuClick(v.getId());
		}
	}
}
