/*
 * Abstract base fragment that wraps a subclass layout inside a shared page layout, runs a
 * doBusiness load guarded by isLazyLoaded either at once or when it becomes visible, and can build
 * a three-part title bar. onCreateView inflates the page, fills its content stub with bindLayout,
 * binds ButterKnife, then calls initView and setListener; onActivityCreated calls initParams and
 * may start the load. Title-bar and other clicks all arrive in onClick, which routes them to
 * barLeftClick, barRightClick or viewClick. The fragment registers with EventBus in onCreate and,
 * in onDestroy, unregisters and cancels the Volley requests recorded with addRequest.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.prilalio.cartools.R;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类
 */
public abstract class OldBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Simple name of the runtime subclass, so log tags name the concrete fragment.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Root of the shared page layout; null until onCreateView, which mFindViewById checks and the
     * title-bar methods do not.
     */
    public View mContextView = null;
    /**
     * Host activity captured in onCreateView; showLoadDialog passes it to the loading dialog.
     */
    public Activity mContext = null;
    private Unbinder bind;
    /**
     * Set by setUserVisibleHint and onHiddenChanged, then read by onActivityCreated.
     */
    protected boolean isVisibleToUser; //菜单栏是否可见
    /**
     * Set to true right before each doBusiness call; setUserVisibleHint, onHiddenChanged and the
     * lazy branch of onActivityCreated skip the load once it is true.
     */
    protected boolean isLazyLoaded = false; //懒加载
    public ImageView ivBarLeft, ivBarRight, ivBarTitle;
    public TextView tvBarLeft, tvBarRight, tvBarTitle;
    private View statusBarView;
    private int statusHeight = 0;
    private View mTitleBarView;

    /**
     * Runs when a pager changes this page's visibility. The flag is always recorded, but the load
     * starts only when visible, not yet loaded and at least STARTED; a hint that arrives earlier
     * is picked up later by onActivityCreated through isVisibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        GlobalLog.E("visible" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser || isLazyLoaded || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        isLazyLoaded = true;
        doBusiness(getActivity());
    }

    /**
     * Covers show and hide transactions: showing an unloaded fragment starts the load, hiding only
     * clears isVisibleToUser. No lifecycle-state check is made here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isVisibleToUser = !hidden;
        if (hidden) {
            return;
        }
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            doBusiness(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //注册订阅
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot false returns the page root for the framework to attach to the container.
        mContextView = inflater.inflate(R.layout.layout_base_page, container, false);
        mContext = getActivity();
        // The content stub is replaced by the subclass layout from bindLayout before binding, so
        // ButterKnife can find the subclass views.
        ViewStub content = (ViewStub) mContextView.findViewById(R.id.layout_content);
        content.setLayoutResource(bindLayout());
        content.inflate();
        // The Unbinder is kept for onDestroyView; initView and setListener run after binding, so
        // bound fields are usable in both.
        bind = ButterKnife.bind(this, mContextView);
        statusBarView = mContextView.findViewById(R.id.statusBarSpace);
        initView(mContextView, savedInstanceState);
        setListener();
        return mContextView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Decides the first load. Example: setLazyLoaded() false loads here unconditionally; true with
     * isVisibleToUser true and nothing loaded also loads here; true while not visible waits for
     * setUserVisibleHint or onHiddenChanged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initParams runs before any doBusiness call made from this method.
        initParams(savedInstanceState);
        if (!setLazyLoaded() || (isVisibleToUser && !isLazyLoaded)) {
            isLazyLoaded = true;
            doBusiness(getActivity());
        }
    }

    public void initTitleBar(String centerText) {
        initTitleBar(null, 0, centerText, 0, null, 0);
    }

    public void initTitleBar(String centerText, String rightText) {
        initTitleBar(null, 0, centerText, 0, rightText, 0);
    }

    /**
     * Needs mContextView, so call it from initView or later; the title stub can be inflated only
     * once per created view, because an inflated ViewStub leaves the hierarchy and a second lookup
     * returns null. The center part is set up first, then the left, then the right.
     */
    public void initTitleBar(String leftText, int leftIcon, String centerText, int centerIcon,
                             String rightText, int rightIcon) {
        ViewStub barTitleStub = (ViewStub) mContextView.findViewById(R.id.title_bar_stub);
        barTitleStub.inflate();
        mTitleBarView = mContextView.findViewById(R.id.title_bar);
        initTitleBarCenter(centerText, centerIcon);
        initTitleBarLeft(leftText, leftIcon);
        initTitleBarRight(rightText, rightIcon);
    }

    /**
     * Inflates whatever getTitleBarLeftLayoutId returns, but fills text, icon and click handling
     * only for the default layout, so a subclass with its own layout wires it itself. Null text
     * keeps the layout's text, yet empty or null text hides the view; icon 0 hides the icon.
     * Example: initTitleBar("Home") leaves both left views GONE while the left container still
     * gets the click listener.
     */
    private void initTitleBarLeft(String leftText, int leftIcon) {
        ViewStub content = (ViewStub) mContextView.findViewById(R.id.fl_nav_left_stub);
        content.setLayoutResource(getTitleBarLeftLayoutId());
        content.inflate();
        if (getTitleBarLeftLayoutId() == R.layout.layout_title_bar_left) {
            tvBarLeft = (TextView) mContextView.findViewById(R.id.tv_title_bar_left);
            ivBarLeft = (ImageView) mContextView.findViewById(R.id.iv_title_bar_left);

            if (leftText != null) {
                tvBarLeft.setText(leftText);
            }
            if (leftIcon != 0) {
                ivBarLeft.setImageResource(leftIcon);
            }
            tvBarLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
            ivBarLeft.setVisibility(leftIcon == 0 ? View.GONE : View.VISIBLE);
            mContextView.findViewById(R.id.cl_title_bar_left).setOnClickListener(this);
            tvBarLeft.setOnClickListener(this);
            ivBarLeft.setOnClickListener(this);
        }
    }

    /**
     * Same rules as the left side: only the default right layout is filled, text and icon hide
     * when empty or 0, and the container, text and icon all report to onClick, which calls
     * barRightClick.
     */
    private void initTitleBarRight(String rightText, int rightIcon) {
        ViewStub content = (ViewStub) mContextView.findViewById(R.id.fl_nav_right_stub);
        content.setLayoutResource(getTitleBarRightLayoutId());
        content.inflate();
        if (getTitleBarRightLayoutId() == R.layout.layout_title_bar_right) {
            tvBarRight = (TextView) mContextView.findViewById(R.id.tv_title_bar_right);
            ivBarRight = (ImageView) mContextView.findViewById(R.id.iv_title_bar_right);

            if (rightText != null) {
                tvBarRight.setText(rightText);
            }
            if (rightIcon != 0) {
                ivBarRight.setImageResource(rightIcon);
            }

            tvBarRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
            ivBarRight.setVisibility(rightIcon == 0 ? View.GONE : View.VISIBLE);

            mContextView.findViewById(R.id.cl_title_bar_right).setOnClickListener(this);
            tvBarRight.setOnClickListener(this);
            ivBarRight.setOnClickListener(this);
        }
    }

    /**
     * Same rules for the title: with initTitleBar(String), tvBarTitle shows the text and
     * ivBarTitle is GONE because centerIcon is 0. Clicks here reach viewClick, since onClick
     * routes only the left and right ids.
     */
    private void initTitleBarCenter(String centerText, int centerIcon) {
        ViewStub content = (ViewStub) mContextView.findViewById(R.id.fl_nav_center_stub);
        content.setLayoutResource(getTitleBarCenterLayoutId());
        content.inflate();
        if (getTitleBarCenterLayoutId() == R.layout.layout_title_bar_center) {
            tvBarTitle = (TextView) mContextView.findViewById(R.id.tv_bar_title);
            ivBarTitle = (ImageView) mContextView.findViewById(R.id.iv_bar_title);

            if (centerText != null) {
                tvBarTitle.setText(centerText);
            }
            if (centerIcon != 0) {
                ivBarTitle.setImageResource(centerIcon);
            }
            tvBarTitle.setVisibility(TextUtils.isEmpty(centerText) ? View.GONE : View.VISIBLE);
            ivBarTitle.setVisibility(centerIcon == 0 ? View.GONE : View.VISIBLE);
            mContextView.findViewById(R.id.cl_title_bar_center).setOnClickListener(this);
            tvBarTitle.setOnClickListener(this);
            ivBarTitle.setOnClickListener(this);
        }
    }

    /**
     * Overridable layout ids; returning a different id turns off the built-in filling of that
     * part.
     */
    public int getTitleBarLeftLayoutId() {
        return R.layout.layout_title_bar_left;
    }

    public int getTitleBarRightLayoutId() {
        return R.layout.layout_title_bar_right;
    }

    public int getTitleBarCenterLayoutId() {
        return R.layout.layout_title_bar_center;
    }

    public abstract void barLeftClick(View view);

    public abstract void barRightClick(View view);

    /**
     * Returns null before onCreateView instead of throwing.
     */
    public View mFindViewById(int id) {
        if (mContextView != null) {
            return mContextView.findViewById(id);
        }
        return null;
    }

    /**
     * Drops the click when BaseClickUtils.isFastClick(508) is true; otherwise left-bar ids go to
     * barLeftClick, right-bar ids to barRightClick, and every other id, the title views included,
     * to viewClick.
     */
    @Override
    public void onClick(View v) {
        if (BaseClickUtils.isFastClick(508)) {
            return;
        }
        switch (v.getId()) {
            case R.id.cl_title_bar_left:
            case R.id.tv_title_bar_left:
            case R.id.iv_title_bar_left:
                barLeftClick(v);
                break;
            case R.id.cl_title_bar_right:
            case R.id.tv_title_bar_right:
            case R.id.iv_title_bar_right:
                barRightClick(v);
                break;
            default:
                viewClick(v);
                break;
        }
    }

    public abstract void viewClick(View v);

    /**
     * Releases the ButterKnife bindings with the view; the fragment and its EventBus registration
     * remain until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    /**
     * Both steps run before super.onDestroy, at fragment destruction rather than in onDestroyView.
     */
    @Override
    public void onDestroy() {
        //取消订阅
        EventBus.getDefault().unregister(this);

        //取消请求
        cancelRequest();
        super.onDestroy();
    }

    /**
     * Returning false makes onActivityCreated load at once; true defers the load until the
     * fragment is visible.
     */
    public abstract boolean setLazyLoaded();

    /**
     * 子类实现这个方法，返回你当前Fragment的布局ID，还是和原来一样的，例如
     *
     * @return
     * @Override public int bindLayout() { return R.layout.activity_main; }
     */
    public abstract int bindLayout();

    /**
     * Empty hook called from onActivityCreated just before the load decision.
     */
    protected void initParams(Bundle savedInstanceState) {
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param mContext
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 初始化View
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 从本Activity跳转到另一个Activity
     */
    public void startActivity(Class<?> targetActivityClass) {
        // Requires the fragment to be attached, since getActivity() supplies both the Intent
        // context and the starter.
        Intent intent = new Intent(getActivity(), targetActivityClass);
        getActivity().startActivity(intent);
    }

    /**
     * 从本Fragment跳转到目标Activity
     */
    public void startActivity(Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
    }

    /**
     * 从本Fragment跳转到目标Activity，并需要获取到返回值
     */
    public void startActivityForResult(Class<?> targetActivityClass, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result goes to the host activity's onActivityResult, because the activity, not this
        // fragment, starts the intent.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 显示加载进来
     */
    public void showLoadDialog(String msg) {
        // Uses mContext from onCreateView and the activity's fragment manager, so it works only
        // while attached and after the view exists.
        BaseLoadingDialog.showLoadDialog(mContext, getActivity().getSupportFragmentManager(), msg);
    }

    /**
     * 销毁加载进度
     */
    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    /**
     * 显示Toast提示
     */
    protected void showToast(String msg) {
        ToastUtils.show(msg);
    }

    // 记录的网络请求，在销毁时统一取消
    private List<Request> requests = new ArrayList<>();

    /**
     * Requests stay in the list after cancelation; a repeat cancelRequest skips them through
     * isCanceled.
     */
    public void addRequest(Request request) {
        requests.add(request);
    }

    /**
     * Called from onDestroy; the size check makes an empty list a no-op.
     */
    public void cancelRequest() {
        if (null != requests && requests.size() > 0) {
            for (Request request : requests) {
                if (!request.isCanceled()) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * 接收订阅消息
     *
     * @param messageEvent
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {

    }

    /**
     * 设置监听
     */
    public abstract void setListener();

    /**
     * Empty hook taking a count; the base class does nothing with it.
     */
    public void toggleShowEmpty(int number) {

    }

}
