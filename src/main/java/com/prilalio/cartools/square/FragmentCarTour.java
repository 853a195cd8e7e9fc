/*
 * Shows a car-tour list, with a ViewPager banner in the list header and destination rows below,
 * both fed by CarTourListPresenterImpl through the CarTourListView callbacks. Loading runs cache
 * first: lazyLoadData asks for cached data, and onLoadCache shows it and then fires the first
 * network request, while pull-to-refresh fires later ones. mReqType records which request is in
 * flight, so no second one starts until onReqSuccess or onReqFailed closes the spinner and resets
 * it. Banner auto-play follows both the fragment's start and stop and whether the outer pager has
 * this page selected. Tapping a banner or a row opens CarTourBrowserActivity for that item.
 */
package com.prilalio.cartools.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.R;
import com.prilalio.cartools.fragment.BaseFragment;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.square.adapter.FragmentCarTourAdapter;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.square.presenter.CarTourListPresenter;
import com.prilalio.cartools.square.presenter.CarTourListPresenterImpl;
import com.prilalio.cartools.square.view.CarTourListView;
import com.prilalio.cartools.widget.EmptyView;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentCarTour
        extends BaseFragment
        implements ViewPagerChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        CarTourListView,
        AdapterView.OnItemClickListener {
    private BannerComponent bannerComponent;
    private List<CarTourInfo> mBanners;
    private List<CarTourInfo> mDestinations;
    private View mHeaderView;

    private ListView mListView;
    private Context mContext;

    private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;

    private View mConvertView;
    private LayoutInflater mInflate;
    private FragmentCarTourAdapter mAdapter;
    private CarTourListPresenter mPresenter;

    /**
     * -1 means no request in flight, 0 the automatic first request after the cache load and 1 a
     * pull-to-refresh; only -1 lets a new request start.
     */
    private int mReqType = -1;
    /**
     * This fragment's index in the outer pager, read from the arguments and compared in
     * onViewPagerChangedListener.
     */
    protected int mPosition;

    public static FragmentCarTour getInstance(int position) {
        FragmentCarTour fragmentCarTour = new FragmentCarTour();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragmentCarTour.setArguments(bundle);
        return fragmentCarTour;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by getInstance, so the fragment must be created through it.
        mPosition = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConvertView = inflater.inflate(R.layout.fragment_car_tour, container, false);
        // initView creates mPresenter, which loadCache uses, so it must run before the lazy load
        // is triggered.
        initView();
        excuteLazyLoadData();
        return mConvertView;
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        loadCache();
    }

    private void loadCache() {
        mPresenter.loadCache();   //调用逻辑层
    }

    private void initView() {
        // The application context, not the activity, backs the inflater, the adapter and the
        // browser launches, which is why CarTourBrowserActivity.start adds FLAG_ACTIVITY_NEW_TASK.
        mContext = getActivity().getApplicationContext();
        mInflate = LayoutInflater.from(mContext);
        mBanners = new ArrayList<>();
        mDestinations = new ArrayList<>();
        mSwipeRefreshLayout = mConvertView.findViewById(R.id.swiprefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);       //下拉刷新监听器
        mEmptyView = (EmptyView) mConvertView.findViewById(R.id.empty);
        mEmptyView.setImageResource(R.drawable.ic_event_emptyview);
        mListView = mConvertView.findViewById(R.id.listview);
        // The blank footer and the header are both added before setAdapter, because older Android
        // ListViews reject addHeaderView once an adapter is set.
        View blankLayout = mInflate.inflate(R.layout.blank_layout, null);
        mListView.addFooterView(blankLayout);
        mListView.setEmptyView(mEmptyView);
        mSwipeRefreshLayout.setListViewAndSwipeRefreshLayout(mListView);
        initHeaderView();
        mPresenter = new CarTourListPresenterImpl(this);
        mAdapter = new FragmentCarTourAdapter(mContext, mDestinations);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initHeaderView() {
        mHeaderView = mInflate.inflate(R.layout.fragment_cartour_headerview_layout, null);
        mListView.addHeaderView(mHeaderView);
        ViewPager viewPager = (ViewPager) mHeaderView.findViewById(R.id.banner_viewPager);
        Indicator indicator = (Indicator) mHeaderView.findViewById(R.id.banner_indicator);
        // 2.顶部轮播栏设置的相关操作
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        // 3.设置适配器
        bannerComponent.setAdapter(mBannerAdapter);
        // While auto-play is on, banners advance every 2500 ms.
        bannerComponent.setAutoPlayTime(2500L);
    }

    @Override
    public void onStart() {
        super.onStart();
        bannerComponent.startAutoPlay();   //开启自动轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();     //关闭自动轮播
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if onCreateView never ran.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }


    private void firstRequest() {
        // Called after every cache load, but starts a request only when none is in flight;
        // autoRefresh shows the spinner that onReqSuccess or onReqFailed later closes.
        if (mReqType == -1) {
            mReqType = 0;
            mSwipeRefreshLayout.autoRefresh();
            mPresenter.loadNews();
        }
    }


    //顶部轮播栏的适配器
    private IndicatorViewPager.IndicatorViewPagerAdapter mBannerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            View view = null;
            // A tab view is inflated once and reused when the indicator passes it back.
            if (convertView == null) {
                view = mInflate.inflate(R.layout.fragment_cartour_ad_indicator, container, false);
            } else {
                view = convertView;
            }
            return view;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                convertView.setLayoutParams(layoutParams);
            }

            // A fresh page layout is inflated on each call and returned, showing the banner's
            // image and desc text for this position.
            View view = mInflate.inflate(R.layout.fragment_cartour_ad_indicator, container, false);
            ImageView bg = (ImageView) view.findViewById(R.id.ivBg);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.getInstance().showImageViewWithVideoPlaceholder(bg, mBanners.get(position).getAdimage());
            TextView title = (TextView) view.findViewById(R.id.tvTitle);
            title.setText(mBanners.get(position).getDesc());
            // The tag carries the CarTourInfo and the id marks the view as a banner; onClick
            // checks that id before opening the browser.
            bg.setTag(mBanners.get(position));
            bg.setId(R.id.cartour_ad);
            bg.setOnClickListener(FragmentCarTour.this);
            return view;
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so a
            // new banner list replaces the old pages rather than leaving stale ones.
            return PagerAdapter.POSITION_NONE;
        }
    };


    //外层页面切换时，选中本页开启轮播，否则停止
    @Override
    public void onViewPagerChangedListener(int position) {
        // bannerComponent is still null if the outer pager reports a change before this fragment's
        // view is built.
        if (position == mPosition) {
            if (null != bannerComponent) {
                bannerComponent.startAutoPlay();
            }
        } else {
            if (null != bannerComponent) {
                bannerComponent.stopAutoPlay();
            }
        }

    }

    @Override
    public void onRefresh() {               //下拉刷新后的回调
        // A pull while another request is running is ignored; the running request closes the
        // spinner when it ends.
        if (mReqType == -1) {
            mReqType = 1;
            mPresenter.loadNews();
        }
    }

    @Override
    public void onReqFailed(String msg) {
        ToastUtils.show(msg);
        // The toast shows for every failure, but the spinner is closed and the state reset only
        // when one of the tracked requests was in flight.
        if (mReqType == 0 || mReqType == 1) {
            mSwipeRefreshLayout.refreshClose();
            mReqType = -1;
        }
    }

    @Override
    public void onReqSuccess(List<CarTourInfo> banners, List<CarTourInfo> destinations) {
        // The lists are cleared and refilled rather than replaced, keeping the same objects that
        // were handed to the adapters.
        mBanners.clear();
        mBanners.addAll(banners);
        mDestinations.clear();
        mDestinations.addAll(destinations);
        mAdapter.notifyDataSetChanged();
        mBannerAdapter.notifyDataSetChanged();
        if (mReqType == 0 || mReqType == 1) {
            mSwipeRefreshLayout.refreshClose();
            mReqType = -1;
        }
    }

    @Override
    public void onLoadCache(List<CarTourInfo> banners, List<CarTourInfo> destinations) {
        mBanners.clear();
        mBanners.addAll(banners);
        mDestinations.clear();
        mDestinations.addAll(destinations);
        mAdapter.notifyDataSetChanged();
        mBannerAdapter.notifyDataSetChanged();
        // Cached data is shown first, then the network request replaces it through onReqSuccess.
        firstRequest();
    }

    //ListView item的点击事件回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row, so the first destination sits at position 1; the code
        // therefore indexes mDestinations by id, and the id check skips the header and footer
        // rows.
        if (id > -1) {
            CarTourInfo carTourInfo = mDestinations.get((int) id);  //头部和尾部视图的id为-1
            CarTourBrowserActivity.start(mContext, carTourInfo.getAdurl(), carTourInfo);
        }
    }

    //  顶部轮播图的点击响应
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cartour_ad) {
            CarTourInfo tag = (CarTourInfo) v.getTag();
            CarTourBrowserActivity.start(mContext, tag.getAdurl(), tag);
        }
    }
}
