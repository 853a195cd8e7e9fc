/*
 * Shows a user's profile header above a pager of that user's posts, in one of two modes set by the
 * "type" extra: 0 for the signed-in user, whose data comes from GlobalUserInfo, and 1 for another
 * user, whose profile is fetched by id through ApiClient. onCreate picks the layout, then runs
 * initView, initRefreshProgress, setListener and dobusiness in that order, and onResume repaints
 * the header from the shared userInfo field. A refresh button forwards to the current page's
 * onRefresh and refetches the profile; the pages report back through refreshComplete, which stops
 * the spinner. In mode 1 a follow button reads and toggles follow state, kept in isFocus.
 */
package com.prilalio.cartools.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.commoninterface.RefreshComplete;
import com.prilalio.cartools.fragment.DynamicFragment;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.personpage.PhotoVideoFragment;
import com.prilalio.cartools.widget.CircleImageView;
import com.prilalio.cartools.widget.MaterialProgressDrawable;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicActivity extends AppCompatActivity
        implements View.OnClickListener, RefreshComplete {
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private CircleImageView mIvAvatar;
    private ImageView iv;
    private TextView mTvUsernameTemp;
    private ImageView mIvSex;
    private TextView mTvAttention;
    private TextView mTvAttentionTemp;
    private TextView mTvFans;
    private TextView mTvFansTemp;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private Activity mContext;
    private BaseTextView mTvSignature;
    /**
     * Hosts mProgress; its selected state marks a refresh in progress, and onClick ignores taps
     * while it is set.
     */
    private ImageView ivRefreshProgress;
    private MaterialProgressDrawable mProgress;
    /**
     * Plays the fade-in of the spinner arrow, both at creation and after each finished refresh.
     */
    private ValueAnimator valueAnimator;
    /**
     * Created only in dobusiness and only when logged in, so it stays null on a logged-out page.
     */
    private MyFragmentAdapter myFragmentAdapter;
    private TextView tvAddFoucus;
    private int type = 0;//动态页面类型    type 0 本人动态      1 他人动态
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int userid;//他人用户id
    /**
     * In mode 0 this is the object from GlobalUserInfo.getUserInfo(); in mode 1 it is a new
     * UserInfo that UserinfoGetListener fills in when the profile reply arrives.
     */
    private UserInfo userInfo;
    /**
     * Whether the signed-in user follows userid. checkIsFocus sets it, each successful addFoucus
     * reply flips it, and the follow button reads it to choose the action code (2 when true, 1
     * when false).
     */
    private boolean isFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkStatusIcon(true);
        // An intent with no extras leaves type 0, so that launch opens the signed-in user's own
        // page; initView relies on this when it restarts the screen.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            userid = getIntent().getExtras().getInt("userid");
        }
        // The layout must be set before initView, because initView looks up every view by id in
        // it.
        if (type == 0) {
            userInfo = GlobalUserInfo.getUserInfo();
            setContentView(R.layout.activity_dynamic);
        } else if (type == 1) {
            setContentView(R.layout.activity_other_dynamic);
            // A zero id means no user id was passed, so the page cannot be loaded.
            if (userid == 0) {
                showToast("主页访问异常");
                this.finish();
            }
            userInfo = new UserInfo();
            // The reply arrives later and fills userInfo, so until then the header shows the
            // layout's defaults.
            ApiClient.getUserInfo(userid, new UserinfoGetListener());
        }
        // dobusiness and updateHeader read mContext for string resources, so it is set before they
        // run.
        mContext = this;
        // initRefreshProgress uses mProgress, which initView creates, and dobusiness needs
        // mViewpager, so this order must hold.
        initView();
        initRefreshProgress();
        setListener();
        dobusiness();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, such as from AccountActivity, so
        // changes to the shared user info show up.
        updateHeader();
    }

    /**
     * Repaints the header from userInfo in mode 0 only; in mode 1 UserinfoGetListener paints it.
     * When logged out it shows the login text and the default avatar instead.
     */
    private void updateHeader() {
        if (type == 0) {
            if (GlobalUserInfo.islogin()) {
                collapsingToolbarLayout.setTitle(userInfo.getAliasname());
                mTvUsernameTemp.setText(userInfo.getAliasname());
                GlideUtil.getInstance().showImageView(mIvAvatar, userInfo.getAvatar());
                mTvSignature.setText("签名:" + userInfo.getIntroduction());
                mTvAttention.setText(String.valueOf(userInfo.getFocusCount()));
                mTvFans.setText(String.valueOf(userInfo.getFansCount()));
                // An introduction that BaseTextUtils.isNull reports as empty shows a placeholder
                // in place of the "签名:" prefix.
                if (BaseTextUtils.isNull(userInfo.getIntroduction())) {
                    mTvSignature.setText("尚未添加签名");
                } else {
                    mTvSignature.setText("签名:" + userInfo.getIntroduction());
                }
                // A sex value of 0 shows the female icon; any other value shows the male icon.
                if (userInfo.getSex() == 0) {
                    mIvSex.setImageResource(R.drawable.cc_female_icon);
                } else {
                    mIvSex.setImageResource(R.drawable.cc_male_icon);
                }
            } else {
                collapsingToolbarLayout.setTitle(mContext.getResources().getString(R.string.login));
                mTvUsernameTemp.setText(mContext.getResources().getString(R.string.login));
                GlideUtil.getInstance().showImageView(mIvAvatar, R.drawable.ic_person_header_defalut);
            }
        }
    }


    /**
     * Animates a value from 0 to 1 over 600 ms with deceleration, and each frame sets rotation,
     * trim, arrow scale and alpha from it. At a value of 0.5 the rotation is 0.25, the trim ends
     * at 0.4 and the alpha is (int) 127.5 = 127.
     */
    private void initRefreshProgress() {
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mProgress.setProgressRotation(value * .5f);
                        mProgress.setStartEndTrim(0f, value * .8f);
                        mProgress.setArrowScale(value);
                        mProgress.setAlpha((int) (value * 255f));
                    }
                });
        // The button starts in the busy state, so taps are ignored until refreshComplete clears
        // it.
        valueAnimator.start();
        mProgress.start();
        ivRefreshProgress.setSelected(true);
    }

    /**
     * Header taps lead to account editing and to the follow and fans lists, and are wired only on
     * one's own page.
     */
    private void setListener() {
        if (type == 0) {
            mIvAvatar.setOnClickListener(this);
            mTvSignature.setOnClickListener(this);
            mTvUsernameTemp.setOnClickListener(this);
            mTvAttention.setOnClickListener(this);
            mTvAttentionTemp.setOnClickListener(this);
            mTvFans.setOnClickListener(this);
            mTvFansTemp.setOnClickListener(this);
        }
    }

    /**
     * Pages are created only when logged in; otherwise the header gets the login placeholder and
     * no adapter is set.
     */
    private void dobusiness() {
        if (GlobalUserInfo.islogin()) {
            myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
            mViewpager.setAdapter(myFragmentAdapter);
            // A limit of 3 keeps every page of mode 0 (three pages) alive, so the fragments in
            // fragmentList stay attached.
            mViewpager.setOffscreenPageLimit(3);
            // The tab labels come from the adapter's getPageTitle.
            mTabLayout.setupWithViewPager(mViewpager);
        } else {
            collapsingToolbarLayout.setTitle(mContext.getResources().getString(R.string.login));
            mTvUsernameTemp.setText(mContext.getResources().getString(R.string.login));
            GlideUtil.getInstance().showImageView(mIvAvatar, R.drawable.ic_person_header_defalut);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives here as android.R.id.home because initView makes
        // the toolbar the action bar.
        if (item.getItemId() == android.R.id.home) {//返回键
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without this, the navigation icon would not be routed to onOptionsItemSelected.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_black_left_small);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        collapsingToolbarLayout.setExpandedTitleColor(Color.BLACK);
        mIvAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        iv = (ImageView) findViewById(R.id.iv);
        mTvUsernameTemp = (TextView) findViewById(R.id.tvUsernameTemp);
        mIvSex = (ImageView) findViewById(R.id.ivSex);
        mTvSignature = (BaseTextView) findViewById(R.id.tvSignature);
        mTvAttention = (TextView) findViewById(R.id.tvAttention);
        mTvAttentionTemp = (TextView) findViewById(R.id.tvAttentionTemp);
        mTvFans = (TextView) findViewById(R.id.tvFans);
        mTvFansTemp = (TextView) findViewById(R.id.tvFansTemp);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        ivRefreshProgress = ((ImageView) findViewById(R.id.ivRefreshProgress));
        ivRefreshProgress.setOnClickListener(this);
        // The drawable paints into ivRefreshProgress, which shows it as its image from the next
        // step on.
        mProgress = new MaterialProgressDrawable(this, ivRefreshProgress);
        mProgress.setBackgroundColor(Color.BLACK);
        mProgress.setColorSchemeColors(Color.WHITE);
        mProgress.updateSizes(1);
        ivRefreshProgress.setImageDrawable(mProgress);

        // The font from the assets is used only for the two count numbers.
        Typeface mFontFace =
                Typeface.createFromAsset(DynamicActivity.this.getAssets(), "impact.ttf");
        mTvAttention.setTypeface(mFontFace);
        mTvFans.setTypeface(mFontFace);

        if (GlobalUserInfo.islogin()) {
            // Opening one's own id restarts the screen without extras, so the new screen runs in
            // mode 0, and this one closes.
            if (userid == GlobalUserInfo.getUserInfo().getUserid()) {
                startActivity(new Intent(this, DynamicActivity.class));
                finish();
            }
            // In mode 1 the follow button is shown, the tabs are hidden, and the follow state is
            // fetched to set the button's label.
            if (type == 1) {
                tvAddFoucus = ((TextView) findViewById(R.id.tvAddFocus));
                tvAddFoucus.setOnClickListener(this);
                tvAddFoucus.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.GONE);
                checkIsFocus();
            }
        }
    }

    /**
     * On API 23 and later this sets or clears the light-status-bar flag, which draws dark status
     * bar icons, and leaves the other flags unchanged through OR and AND-NOT. On earlier versions
     * it does nothing.
     */
    public void setDarkStatusIcon(boolean darkStatusIcon) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (darkStatusIcon) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRefreshProgress:
                // A refresh needs a current vehicle from DataRepository; without one the tap does
                // nothing.
                if (DataRepository.getInstance().getCurrentVehicle() == null) {
                    return;
                }
                // A selected button means a refresh is already running, so repeat taps do nothing
                // until refreshComplete clears it.
                if (!view.isSelected()) {
                    mProgress.start();
                    // The page at the current pager index is cast to
                    // SwipeRefreshLayout.OnRefreshListener, so every page in fragmentList must
                    // implement it.
                    view.setSelected(!view.isSelected());
                    ((SwipeRefreshLayout.OnRefreshListener) myFragmentAdapter.fragmentList.get(mViewpager.getCurrentItem())).onRefresh();
                    // After a successful reply updateHeader repaints the header from userInfo. That
                    // repaint has an effect only for type 0.
                    ApiClient.getUserInfo(type == 1 ? userid : userInfo.getUserid(), new GlobalUserInfo.UserinfoGetListener(userInfo, new BaseListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply carries a nonzero error code with a reason to show, or
                                // zero on success.
                                int error = response.getInt("error");
                                String reason = response.getString("reason");
                                if (error != 0) {
                                    showToast(reason);
                                } else {
                                    updateHeader();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNoNetWork() {
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onReqStart() {

                        }
                    }));
                }
                break;
            // Avatar, signature and name all open account editing.
            case R.id.ivAvatar:
            case R.id.tvSignature:
            case R.id.tvUsernameTemp:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.tvAddFocus:
                // Sends 2 to unfollow when already following, and 1 to follow.
                addFoucus(isFocus ? 2 : 1);
                break;
            case R.id.tvAttention:
            case R.id.tvAttentionTemp:
                startActivity(new Intent(mContext, FocusActivity.class));
                break;
            case R.id.tvFans:
            case R.id.tvFansTemp:
                Intent intent = new Intent(mContext, FocusActivity.class);
                // The extra type 1 sets the fans list apart from the follow list opened by the
                // cases above.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Joining with an empty string turns any object into text, and null becomes "null".
     */
    private void showToast(Object object) {
        ToastUtils.show(object + "");
    }

    /**
     * Callback of RefreshComplete: stops the spinner, shows the arrow, replays the fade-in and
     * clears the selected state so the next tap can refresh.
     */
    @Override
    public void refreshComplete(String msg) {
        mProgress.stop();
        mProgress.showArrow(true);
        valueAnimator.start();
        ivRefreshProgress.setSelected(false);
    }

    /**
     * Puts the button into the same busy state it has at creation.
     */
    public void refreshStart() {
        valueAnimator.start();
        mProgress.start();
        ivRefreshProgress.setSelected(true);
    }

    /**
     * Handles the mode 1 profile reply. It copies the result fields into userInfo and paints the
     * header directly, because updateHeader paints only in mode 0.
     */
    private class UserinfoGetListener extends BaseListener {
        @Override
        public void onNoNetWork() {
            showToast("暂无网络");
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            showToast("请求失败");
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onResponse(JSONObject response) {
            if (mContext != null) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        showToast(reason);
                    } else {
                        // Every field is read before any setter runs, so a missing key throws
                        // JSONException before userInfo changes, and the header stays as it was.
                        JSONObject resultJson = response.getJSONObject("result");
                        // 设置个人信息
                        String name = resultJson.getString("name");
                        String avatar = resultJson.getString("avatar");
                        int sex = resultJson.getInt("sex");
                        int fansCount = resultJson.getInt("fansCount");
                        int focusCount = resultJson.getInt("focusCount");
                        int squreCount = resultJson.getInt("squreCount");
                        String introduction = resultJson.getString("introduction");
                        String city = resultJson.getString("city");
                        userInfo.setSqureCount(squreCount);
                        userInfo.setFansCount(fansCount);
                        userInfo.setFocusCount(focusCount);
                        userInfo.setIntroduction(introduction);
                        userInfo.setAliasname(name);
                        userInfo.setAvatar(avatar);
                        userInfo.setSex(sex);
                        userInfo.setCity(city);
                        // When logged out the header gets the login placeholder, even though
                        // userInfo has just been filled.
                        if (GlobalUserInfo.islogin() && mContext != null) {
                            collapsingToolbarLayout.setTitle(userInfo.getAliasname());
                            mTvUsernameTemp.setText(userInfo.getAliasname());
                            GlideUtil.getInstance().showImageView(mIvAvatar, userInfo.getAvatar());
                            mTvSignature.setText("签名:" + userInfo.getIntroduction());
                            mTvAttention.setText(String.valueOf(userInfo.getFocusCount()));
                            mTvFans.setText(String.valueOf(userInfo.getFansCount()));
                            if (BaseTextUtils.isNull(userInfo.getIntroduction())) {
                                mTvSignature.setText("尚未添加签名");
                            } else {
                                mTvSignature.setText("签名:" + userInfo.getIntroduction());
                            }
                            if (userInfo.getSex() == 0) {
                                mIvSex.setImageResource(R.drawable.cc_female_icon);
                            } else {
                                mIvSex.setImageResource(R.drawable.cc_male_icon);
                            }
                        } else {
                            collapsingToolbarLayout.setTitle(mContext.getResources().getString(R.string.login));
                            mTvUsernameTemp.setText(mContext.getResources().getString(R.string.login));
                            GlideUtil.getInstance().showImageView(mIvAvatar, R.drawable.ic_person_header_defalut);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks whether the signed-in user follows userid, then sets isFocus and the button label. It
     * needs a logged-in user, which initView checks before calling it.
     */
    private void checkIsFocus() {
        ApiClient.checkIsFocus(GlobalUserInfo.getUserInfo().getUserid(), userid, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
            }

            @Override
            public void onReqStart() {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        showToast(reason);
                    } else {
                        boolean result = response.getBoolean("result");
                        isFocus = result;
                        if (isFocus) {
                            tvAddFoucus.setText("取消关注");
                        } else {
                            tvAddFoucus.setText("+ 关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported with the same toast as a failed request.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    /**
     * The parameter type hides the field type here; it is the action code, 1 to follow and 2 to
     * unfollow.
     */
    private void addFoucus(int type) {
        ApiClient.ToggleFocus(GlobalUserInfo.getUserInfo().getUserid(), userid, 1, type, new BaseListener() {
            @Override
            public void onNoNetWork() {
                showToast("网络异常");
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("应用异常");
                dismissLoadDialog();
            }

            @Override
            public void onReqStart() {
            }

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed on every outcome: no network, request error, or reply.
                dismissLoadDialog();
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        showToast(reason);
                    } else {
                        // isFocus still holds the state from before the request. So this branch
                        // sets the label and moves the signed-in user's follow count by one, for
                        // example from 5 to 6 after a follow, and isFocus flips last.
                        if (!isFocus) {
                            tvAddFoucus.setText("取消关注");
                            showToast("关注成功");
                            GlobalUserInfo.getUserInfo().setFocusCount(GlobalUserInfo.getUserInfo().getFocusCount() + 1);
                        } else {
                            tvAddFoucus.setText("+ 关注");
                            showToast("取消关注成功");
                            GlobalUserInfo.getUserInfo().setFocusCount(GlobalUserInfo.getUserInfo().getFocusCount() - 1);
                        }
                        isFocus = !isFocus;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

        });
    }

    public void showLoadDialog(String str) {
        BaseLoadingDialog.showLoadDialog(mContext, getSupportFragmentManager(), str);
    }

    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    /**
     * Builds the pages from the outer type: three tabs (posts, photos, videos) in mode 0, and one
     * posts tab for userid in mode 1. onClick reads fragmentList to forward a refresh.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragmentList = new ArrayList<>();
        private List<String> titleList;

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
            if (type == 0) {
                titleList = Arrays.asList("动态", "图片", "视频");
                fragmentList.add(DynamicFragment.getInstance(0, 4, false));
                fragmentList.add(PhotoVideoFragment.newInstance(0));
                fragmentList.add(PhotoVideoFragment.newInstance(1));
            } else if (type == 1) {
                titleList = Arrays.asList("动态");
                fragmentList.add(DynamicFragment.getInstance(0, 4, false, userid));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment returned may be one the FragmentManager restored, not the one from
            // getItem. Storing it keeps fragmentList pointing at the live instance that onClick
            // calls onRefresh on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public List<String> getTitleList() {
            return titleList;
        }

        /**
         * Titles and fragments share indexes, so both lists must be built in the same order.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
