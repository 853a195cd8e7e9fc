package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.feedback.FeedBackActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.bean.VideoFileInfo;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.ShareUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.ShareDialog;
import com.prilalio.libbase.utils.ToastUtils;

import java.io.File;
import java.sql.SQLException;

public class AboutActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements CustomActionBar.OnMenuClickListener, ShareDialog.ShareDialogClickListener {

    private int mTimes;
    /**
     * fastClick shares this with lastTime and clickCount across the icon and the version label, so
     * alternating between the two views keeps restarting the count at 1.
     */
    private int lastViewId;
    private int clickCount;
    private long lastTime;
    private ShareDialog mShareDialog;
    private View mRootview;

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // Only visibility differs by app id; the click listeners below are set either way.
        if (ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
            findViewById(R.id.rl_share_to_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_new_feature).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_feature_introduce).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.rl_new_feature).setVisibility(View.GONE);
            findViewById(R.id.rl_feature_introduce).setVisibility(View.GONE);
            findViewById(R.id.rl_share_to_weixin).setVisibility(View.GONE);

        }

        findViewById(R.id.rl_share_to_weixin).setOnClickListener(this);
        findViewById(R.id.rl_like_and_score).setOnClickListener(this);

        findViewById(R.id.rl_new_feature).setOnClickListener(this);
        findViewById(R.id.rl_feature_introduce).setOnClickListener(this);
        findViewById(R.id.tv_user_license_agreement).setOnClickListener(this);
        findViewById(R.id.rl_feed_back).setOnClickListener(this);

        TextView versionTextView = (TextView) findViewById(R.id.tv_version);
        versionTextView.setText("v" + Tools.getVersionNameStr(mContext));
        versionTextView.setOnClickListener(this);

        mShareDialog = new ShareDialog(this); //初始化分享弹出框
        // The activity receives the chosen share target in onShareClick.
        mShareDialog.setSharePopupClickListener(this);
        mShareDialog.hideWeibo().hideQQ().hideQzone();

        findViewById(R.id.iv_icon).setOnClickListener(this);
        findViewById(R.id.copyright).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_abount_yingyongname)).setText(getResources().getString(R.string.app_name));

        initTitleBar("关于");

    }

    /**
     * Counts taps on one view where each tap comes within 2000 ms of the previous one; a slower
     * tap or a different view restarts the count at 1. It returns true once the count exceeds
     * clickTimesToSuccess and then zeroes it. With 4, taps one to five count 1 to 5 and the fifth
     * returns true. After the reset, the next burst also needs five taps, because it counts up
     * from 0. The first tap ever takes the else branch because lastTime starts at 0.
     */
    public boolean fastClick(int viewId, int clickTimesToSuccess) {
        long duration = System.currentTimeMillis() - lastTime;
        if (duration < 2000 && viewId == lastViewId) {
            lastTime = System.currentTimeMillis();
            clickCount++;
            if (clickCount > clickTimesToSuccess) {
                clickCount = 0; //reset click count
                return true;
            }
        } else {
            lastTime = System.currentTimeMillis();
            clickCount = 1;
            lastViewId = viewId;
        }
        return false;
    }


    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initParams(Bundle parms) {

    }

    /**
     * 业务逻辑代码编写处
     *
     * @param context
     */
    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onMenuClick(int itemId) {
        // Only the back button is handled; other menu ids do nothing.
        switch (itemId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyright:
                mTimes++;
                // The counter keeps rising, so taps 21, 22 and so on each call addTestVideo.
                if (mTimes > 20) {
                    addTestVideo();
                }
                break;
            case R.id.iv_icon:
                if (fastClick(v.getId(), 4)) {
                    // Flips the stored flag; a missing key reads as false, so the first toggle
                    // turns test mode on.
                    boolean wifiTest = !PreferenceUtil.getBoolean("peference_wifi_connect_test", false);
                    ToastUtils.show(wifiTest ? "enter wifi test" : "quit wifi test");
                    PreferenceUtil.commitBoolean("peference_wifi_connect_test", wifiTest);
                }
                break;
            case R.id.rl_share_to_weixin://分享到微信
                mShareDialog.show();
                break;
            case R.id.rl_new_feature://新功能演示
                Intent intent = new Intent(mContext, GuideActivity.class);
                intent.putExtra("class", "AboutActivity");
                startActivity(intent);
                break;
            case R.id.rl_feature_introduce://功能介绍
                BrowserActivity.start(this, "http://api.cartools.example/znml/H5/others/Features.html");
                break;
            case R.id.rl_feed_back://意见反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.tv_user_license_agreement://用户协议
                BrowserActivity.start(this,
                        "https://wechat.cartools.example/ui/other/explanation.html",
                        200);
                break;
            case R.id.tv_version://获取版本号
                if (fastClick(v.getId(), 4)) {
                    toast("Version Code :" + Tools.getAppVersionCode(mContext));
                }
                break;
        }
    }

    /**
     * 分享确定事件
     *
     * @param type
     * @param platForm
     */
    @Override
    public void onShareClick(int type, int platForm) {
        // Other type values are ignored, and platForm is handed on as is.
        if (type == 1) {
            ShareUtils.getInstance(mContext).shareUrlToWeiXin(ApiClient.getAppDownloadUrl(), getResources().getString(R.string.app_share_title), getResources().getString(R.string.app_share_des), null, platForm);
        }
    }

    /**
     * Records a video entry that points at a fixed file name in DCIM/Camera on external storage,
     * or in the app's private files directory when external storage is not mounted; the file
     * itself is not created here.
     */
    private void addTestVideo() {
        File path;
        String sdCardRoot = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"; //文件存储根目录
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            path = new File(mContext.getFilesDir().getAbsolutePath());
        } else {
            path = new File(sdCardRoot);
        }
        if (!path.exists()) {
            path.mkdirs();
        }
        File temp = new File(path, "111.mp4");
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        videoFileInfo.setLocalpath(temp.getAbsolutePath());
        videoFileInfo.setStarttime(System.currentTimeMillis());
        // Each currentTimeMillis call is separate, so start, end, file name and timestamp may
        // differ by a few milliseconds; end is the current time plus 60 000 ms.
        videoFileInfo.setEndtime(System.currentTimeMillis() + 60 * 1000);
        videoFileInfo.setEventtype(0);
        videoFileInfo.setFilename(System.currentTimeMillis() + "");
        videoFileInfo.setUid(GlobalUserInfo.getUserInfo().getUserid());
        videoFileInfo.setTimestamp(System.currentTimeMillis());
        videoFileInfo.setStatus(3);
        videoFileInfo.setLocalthumbnail("");
        videoFileInfo.setThumbnail("");
        if (path.exists()) {
            // File.length returns 0 when the file is missing, so the size is 0 unless the video
            // already exists; the long is cast to int.
            videoFileInfo.setSize((int) temp.length());
        }


        Dao<VideoFileInfo, Integer> recordDao = VideoFileInfo.getDao();
        try {
            // Inserts only when no row with this object's id exists; a SQLException is printed and
            // otherwise ignored.
            recordDao.createIfNotExists(videoFileInfo);


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
