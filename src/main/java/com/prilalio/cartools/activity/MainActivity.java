/*
 * Hosts four main fragments in a ViewPager with a bottom tab bar, and sets up push messaging and
 * photo downloading for logged-in users. onCreate builds the views, registers push alias and tags,
 * starts the download helper and then subscribes to EventBus. onDestroy clears the helper and
 * unsubscribes. The launch intent and later ones from onNewIntent can switch the page, trigger an
 * event-list refresh or show a recharge-success dialog. Taps and swipes both go through selectTab,
 * which keeps the tab highlight and the pager in step, and each page change is then passed on to
 * every fragment.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.download.PhotoDownloadUtils;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.fragment.FragmentSquareMain;
import com.prilalio.cartools.fragment.NewSnapshotFragment;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.personpage.CPersonFragment;
import com.prilalio.cartools.square.FragmentCarTour;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.ShareUtils;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 订单支付成功 消息类型
     */
    public static final int INTENT_TYPE_OIL_RECHARGE_SUCCESS = 101;

    public ViewPager mViewPager;
    private LinearLayout mLLBottomMenu;
    private View mMenuDividline;

    private RelativeLayout[] mTabs;
    private FragmentAdapter mAdapter;
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long mLastBackPressed;
    private View mRootView;
    /**
     * Created lazily in parseIntent and reused for every later recharge message.
     */
    private MGWarmDialog mZhuapaiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainwifi);
        mRootView = findViewById(R.id.ll_rootview);
        initView();
        registerJpushAndService();
        startDownload();
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // during that span.
        EventBus.getDefault().register(this);
    }

    private void startDownload() {
        if (GlobalUserInfo.islogin()) {
            PhotoDownloadUtils.getInstance(mContext);
        }
    }

    /**
     * 注册极光推送
     */
    private void registerJpushAndService() {
        // Both steps run only when logged in. This method runs again on the refresh-main-pagers
        // event, so it can run more than once per activity.
        if (GlobalUserInfo.islogin()) {
            setJpushAliasAndTags();
            GlobalUserInfo.registerJpush(mContext);
        }
    }

    private void setJpushAliasAndTags() {
        final Set<String> tag = new HashSet<String>();
        tag.add(Constant.getJpushTag(mContext));
        // The callback ignores the result, so a failed alias or tag registration is not reported
        // here.
        JPushInterface.setAliasAndTags(mContext, Constant.getJpushAlias(), tag, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New intents are parsed directly; getIntent() still returns the one the activity was
        // created with.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        //刷新
        if (intent.getBooleanExtra("refresh", false)) {
            // The "page" extra picks the tab and defaults to 0; an eventtype of 0 means no refresh
            // event is posted.
            mViewPager.setCurrentItem(intent.getIntExtra("page", 0));
            int eventtype = intent.getIntExtra("eventtype", 0);
            if (eventtype != 0)
                EventBus.getDefault().post(new MessageEvent("event_message_refresh_eventlist", eventtype));
        }
        int intExtra = intent.getIntExtra("type", 0);
        if (intExtra == INTENT_TYPE_OIL_RECHARGE_SUCCESS) {
            // The dialog is built once with its cancel button hidden; only its content changes for
            // each intent.
            if (mZhuapaiDialog == null) {
                mZhuapaiDialog = new MGWarmDialog(this)
                        .setTitle(getResources().getString(R.string.oil_recharge_success_dialog_title))
                        .setCancelBtnGone()
                        .setConfirmText(getResources().getString(R.string.confirm));
            }
            String stringExtra = intent.getStringExtra("msg");
            mZhuapaiDialog.setContent(stringExtra).show();
        }
    }

    private void initView() {
        // An "exit" extra ends the activity before the tabs are set up. onCreate still runs its
        // remaining registration steps.
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
            return;
        }

        mTabs = new RelativeLayout[4];
        mTabs[0] = (RelativeLayout) findViewById(R.id.rl_main_tab_square);
        mTabs[1] = (RelativeLayout) findViewById(R.id.rl_main_tab_car);
        mTabs[2] = (RelativeLayout) findViewById(R.id.rl_main_tab_yinji);
        mTabs[3] = (RelativeLayout) findViewById(R.id.rl_main_tab_person);
        for (int i = 0; i < mTabs.length; i++) {
            // Each tab stores its index as its tag, and onClick passes that index to selectTab.
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(this);
        }

        mLLBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        mMenuDividline = findViewById(R.id.menu_dividline);

        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        // A limit of 4 covers the three neighbours of any page, so all four fragments stay
        // attached.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new FragmentAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        selectTab(0);
        // Runs after the default selection, so a "page" extra can override tab 0.
        parseIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_tab_car:
            case R.id.rl_main_tab_person:
            case R.id.rl_main_tab_square:
            case R.id.rl_main_tab_yinji:
                selectTab((Integer) v.getTag());
                break;
        }
    }

    private void selectTab(int index) {
        // Clears every tab before selecting one, so only one tab is highlighted; the index must be
        // 0 to 3.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(false);
        }
        mTabs[index].setSelected(true);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
        // Every adapter fragment must implement ViewPagerChangedListener or the cast throws. Each
        // fragment is told the new page index.
        for (int j = 0; j < mAdapter.getCount(); j++) {
            ViewPagerChangedListener listener = (ViewPagerChangedListener) mAdapter.getItem(j);
            listener.onViewPagerChangedListener(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public void hideBottomMenu() {
        mLLBottomMenu.setVisibility(View.GONE);
        mMenuDividline.setVisibility(View.GONE);
    }

    public void showBottomMenu() {
        mLLBottomMenu.setVisibility(View.VISIBLE);
        mMenuDividline.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // Example: a press at 10,000 ms after one at 8,000 ms has a gap of 2,000, so the
            // activity finishes. A press at 12,000 ms has a gap of 4,000, so the hint shows again
            // and the key is consumed.
            if (now - mLastBackPressed > 3000) {
                mLastBackPressed = now;
                ToastUtils.show(getResources().getString(R.string.tunout_after_retry));
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Stores in preferences whether this screen is in the foreground, true between onResume
        // and onPause.
        PreferenceUtil.commitBoolean("peference_mainactivity_iscurrent", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        PreferenceUtil.commitBoolean("peference_mainactivity_iscurrent", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same login condition as startDownload.
        if (GlobalUserInfo.islogin()) {
            PhotoDownloadUtils.getInstance(mContext).clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {

        // event.message must not be null, because equals is called on it.
        if (event.message.equals("event_message_refresh_main_pagers")) {
            registerJpushAndService();
            startDownload();
        } else if (event.message.equals("event_message_received_zhuapai_video_push")) {
            // The confirm and cancel handlers of the video-push dialog are empty.
            new MGWarmDialog(this)
                    .setTitle(getResources().getString(R.string.record_video_title))
                    .setContent(getResources().getString(R.string.record_video_content))
                    .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                        @Override
                        public void onCancelClickListener() {

                        }

                        @Override
                        public void onConfirmClickListener() {
                        }
                    })
                    .setConfirmText(getResources().getString(R.string.look))
                    .show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape, move events are consumed here and never reach child views, so the pager
        // cannot be swiped. Down and up events, and all events in portrait, pass through.
        if (ev.getAction() != MotionEvent.ACTION_MOVE || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        private MainActivity mOuter;
        private List<Fragment> mFragments;

        public FragmentAdapter(MainActivity activity, FragmentManager fm) {
            super(fm);
            mOuter = activity;
            mFragments = new ArrayList<Fragment>();
            // List order fixes the page order and must match the tab indices 0 to 3 used by
            // selectTab.
            mFragments.add(FragmentSquareMain.getInstance(0));
            mFragments.add(new NewSnapshotFragment());
            mFragments.add(FragmentCarTour.getInstance(2));
            mFragments.add(CPersonFragment.getInstance(3));
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share helper first and are then passed on to the superclass.
        ShareUtils.getInstance(this.mContext).onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
