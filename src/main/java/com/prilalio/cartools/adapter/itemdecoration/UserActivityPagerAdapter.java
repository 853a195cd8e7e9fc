/*
 * Pages through activity cover images, one page per UserActivityBean, loading each cover into a
 * pager_item_activity view. Pages that the ViewPager removes are kept in a cache and reused for
 * the next page it creates, so new views are inflated only when the cache is empty. A tap on a
 * page reports that page's position to the optional click listener.
 */
package com.prilalio.cartools.adapter.itemdecoration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.UserActivityBean;
import com.prilalio.cartools.listener.OnItemClickListener;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 活动封面图片
 */
public class UserActivityPagerAdapter extends PagerAdapter {

    private List<UserActivityBean> mData;
    private LinkedList<View> mViewCache = new LinkedList<>();
    private OnItemClickListener mOnItemClickListener;

    public UserActivityPagerAdapter(List<UserActivityBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view is queued for reuse by instantiateItem instead of being discarded.
        mViewCache.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;

        if (mViewCache.size() > 0) {
            view = mViewCache.removeFirst();
        }

        //没有可复用的视图时新建
        if (view == null) {
            view = View.inflate(container.getContext(), R.layout.pager_item_activity, null);
        }

        UserActivityBean bean = mData.get(position);

        ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);


        //设置图片加载的地址
        GlideUtil.getInstance().showImageView(cover, bean.getCover());

        // A reused view gets a new listener each time, so a click reports the current page's
        // position. The listener field is read at click time, so a listener set after the page was
        // created still applies.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        container.addView(view);
        return view;
    }


}
