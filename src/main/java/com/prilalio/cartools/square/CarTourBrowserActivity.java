/*
 * Shows a car-tour item in BrowserActivity's web page and adds sharing. start packs the URL and
 * the CarTourInfo into the intent, initView reads the info back and builds the share dialog, the
 * right bar button shows that dialog, and the chosen share target is passed with the info to
 * CarTourShareTools.
 */
package com.prilalio.cartools.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.square.tools.CarTourShareTools;
import com.prilalio.cartools.widget.ShareDialog;

public class CarTourBrowserActivity extends BrowserActivity implements ShareDialog.ShareDialogClickListener {

    private static final String KEY_INFO = "INFO";
    private ShareDialog mShareDialog;
    private CarTourInfo mCarTourInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, and FragmentCarTour passes
     * its application context.
     */
    public static void start(Context context, String url, CarTourInfo info) {
        Intent intent = new Intent(context, CarTourBrowserActivity.class);
        intent.putExtra("setting", new IntentBrowseBean(url));
        intent.putExtra(KEY_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mShareDialog = new ShareDialog(this);
        mShareDialog.setSharePopupClickListener(this);
        mCarTourInfo = getIntent().getParcelableExtra(KEY_INFO);
        tvBarTitle.setText(getResources().getString(R.string.cartour_content));
    }

    @Override
    public void barRightClick(View view) {
        mShareDialog.show();
    }

    @Override
    public void onPageFinished(String url) {         //重写该方法隐藏刷新按钮
        // Runs after the base handler on every finished page, so the right bar icon ends up hidden
        // each time.
        super.onPageFinished(url);
        ivBarRight.setImageResource(R.drawable.shuaxin);
        ivBarRight.setVisibility(View.GONE);
    }

    @Override
    public void onShareClick(int from, int code) {
        CarTourShareTools.share(mCarTourInfo, this, from, code);
    }
}
