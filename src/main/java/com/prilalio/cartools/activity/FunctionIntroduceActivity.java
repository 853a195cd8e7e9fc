/*
 * Shows a static feature-introduction page whose only logic is a titled action bar with a back
 * button that closes the screen.
 */
package com.prilalio.cartools.activity;

import android.os.Bundle;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.CustomActionBar;

//功能介绍页面
public class FunctionIntroduceActivity extends BaseActivity implements
		CustomActionBar.OnMenuClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_function_introduce);

		initView();

	}

	// 初始化控件
	private void initView() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle(getResources().getString(
				R.string.feature_show));
		// Enables the back control, whose click reaches onMenuClick below and finishes the
		// activity.
		mCustomActionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void onMenuClick(int viewId) {
		switch (viewId) {
		case R.id.iv_customactionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

}
