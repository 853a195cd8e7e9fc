/*
 * Drives two horizontal RecyclerViews around a fixed center line: a time bar of recorded, live and
 * empty segments, and a date bar of day labels. setFileList builds the segment list, sizes each
 * segment in minute grids, wires both adapters and scroll listeners, and starts at the live end.
 * After a drag, or when a date is picked, a delayed runnable finds the segment under the center
 * line and works out how far into it the line sits. It then updates the time tip and reports live
 * or recorded playback through OnTimeBarCallBack. mCurrentTimeBarItemPosition is the shared state
 * linking these steps, and all delayed work goes through mHandler.
 */
package com.prilalio.wifirecorder.timebar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prilalio.wifirecorder.R;
import com.prilalio.wifirecorder.timebar.FileItem.FileBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeBarView extends ConstraintLayout {

    private static final String TAG = "TimeBarView";

    private RecyclerView mTimeBarRcView, mDateBarRcView;
    private LinearLayoutManager mTimeBarLinearLayoutManager, mDateBarLinearLayoutManager;
    private TimeBarAdapter mTimeBarAdapter;
    private DateBarAdapter mDateBarAdapter;
    private TextView mCurrentVideotimeTv;
    private ImageView mCenterLineView;
    private OnTimeBarCallBack onTimeBarCallBack;
    /**
     * True from a drag start until the next idle state; only while it is set do the scroll
     * callbacks post position updates, so scrolls started in code do not post updates through the
     * listener.
     */
    private boolean isHandMove = false;

    /**
     * Fades the time tip from opaque to transparent; it is restarted at each drag start and each
     * idle state, and its end hides the tip.
     */
    private AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Runs every delayed update and centering step; it is created during construction, so it posts
     * to the looper of the thread that builds the view.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Adapter index of the time bar segment under the center line; starts at 0 and is rewritten by
     * the update runnable and by moveTimeBarItem2Center.
     */
    private int mCurrentTimeBarItemPosition;

    public void setOnTimeBarCallBack(OnTimeBarCallBack onTimeBarCallBack) {
        this.onTimeBarCallBack = onTimeBarCallBack;
    }

    /**
     * Holds the view only through a WeakReference; the view posts its delayed Runnables through
     * this handler.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TimeBarView> mView;

        private MyHandler(TimeBarView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimeBarView weakView = mView.get();
        }
    }

    public TimeBarView(Context context) {
        super(context);
        initViews(context);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this view and looks up the four children that every other method
     * uses, so each constructor calls it before anything else touches them.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_timebar, this);
        mTimeBarRcView = findViewById(R.id.timeBarRcView);
        mDateBarRcView = findViewById(R.id.dateBarRcView);
        mCurrentVideotimeTv = findViewById(R.id.currentVideotimeTv);
        mCenterLineView = findViewById(R.id.centerLineView);

        // 3000 ms fade; when it ends, the tip is set INVISIBLE.
        alp.setDuration(3000);

        mCurrentVideotimeTv.setAnimation(alp);
        alp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCurrentVideotimeTv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Null or empty input returns before anything is built, leaving any earlier adapters in place.
     * The list passed in is changed in place: its beans are initialized as type 0, two beans are
     * added, it is sorted, and then it is passed to TimeBarAdapter.
     */
    public void setFileList(List<FileBean> list) {
        if (list == null || list.size() == 0) {
            return;
        } else {
            // item types: 0 = recorded file, 1 = live, 2 = empty
            for (FileBean fileBean : list) {
                fileBean.initTimeMillis(fileBean.getName(), fileBean.getTime(), 0);
            }
        }
        //排序
        Collections.sort(list, new FileBean.StartTimeComparator());
        List<FileBean> timeBarList = new ArrayList<>();

        long minStartTimeMillis = 0;
        long maxEndTimeMillis = 0;
        // Bounds come from the first and last beans in start order, so the end used is that of the
        // bean starting last, not necessarily the largest end.
        if (list.size() > 0) {
            maxEndTimeMillis = list.get(list.size() - 1).getEndTime();
            minStartTimeMillis = list.get(0).getStartTime();
        }
        //初始化实时视频
        FileBean liveBean = new FileBean();
        // Live segment: 1000 ms beginning at that end, type 1, so it starts no earlier than the
        // last file.
        liveBean.initTimeMillis(maxEndTimeMillis, maxEndTimeMillis + 1000, 1);
        liveBean.setName("live");
        timeBarList.add(liveBean);
        //初始化空录像
        FileBean emptyBean = new FileBean();
        // Empty segment: the 1000 ms before the earliest start, type 2, so it starts before every
        // file.
        emptyBean.initTimeMillis(minStartTimeMillis - 1000, minStartTimeMillis, 2);
        emptyBean.setName("empty");
        timeBarList.add(emptyBean);

        list.addAll(timeBarList);
        // Sorting again places both added beans among the files by their start times.
        Collections.sort(list, new FileBean.StartTimeComparator());

        // Each segment gets its width in minute grids plus the running total of the grids before
        // it. Example: item times of 1000, 125000 and 1000 give grids of 1, 3 and 1 and cumulative
        // counts of 0, 1 and 4.
        long cumulantGridCount = 0;
        for (FileBean seekItemBean : list) {
            long seekItemGridCount = computVideoItemGrid(seekItemBean.getItemTime() / 1000);
            seekItemBean.setCumulantGridCount(cumulantGridCount);
            seekItemBean.setItemGridCount(seekItemGridCount);
            cumulantGridCount += seekItemGridCount;
        }

        mTimeBarLinearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mTimeBarRcView.setLayoutManager(mTimeBarLinearLayoutManager);
        mTimeBarAdapter = new TimeBarAdapter(getContext().getApplicationContext(), list);
        // Stable ids let RecyclerView keep holders across notifyDataSetChanged; this relies on the
        // adapter's getItemId.
        mTimeBarAdapter.setHasStableIds(true);
        mTimeBarRcView.setAdapter(mTimeBarAdapter);
        ((SimpleItemAnimator) mTimeBarRcView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations switched off and a zero change duration, the notifyDataSetChanged
        // after centering redraws cells in place without a cross-fade.
        mTimeBarRcView.getItemAnimator().setChangeDuration(0);

        // Date labels are built from the final segment list, so the positions they store index
        // into the time bar adapter.
        ArrayList<DateItem> dateList = getDateList(list);
        mDateBarLinearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mDateBarRcView.setLayoutManager(mDateBarLinearLayoutManager);
        mDateBarAdapter = new DateBarAdapter(getContext().getApplicationContext(), dateList);
        mDateBarRcView.setAdapter(mDateBarAdapter);
        // Picking a date centers both bars through mOnDateBarChangeListener.
        mDateBarAdapter.setOnDateChangeListener(mOnDateBarChangeListener);

        // Starts at the right end, on the live segment and the date trailer; the update 200 ms
        // later picks the segment under the line and can already fire a playback callback.
        mTimeBarRcView.scrollToPosition(mTimeBarAdapter.getItemCount() - 1);
        mDateBarRcView.scrollToPosition(mDateBarAdapter.getItemCount() - 1);
        toUpdateTimeBar();

        // Clearing first keeps repeated setFileList calls from stacking listeners.
        mDateBarRcView.clearOnScrollListeners();
        mTimeBarRcView.clearOnScrollListeners();
        mDateBarRcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A drag marks a manual move; while it lasts, every scroll step posts an update, and
        // reaching idle posts one final update before the flag is cleared.
        mTimeBarRcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mCurrentVideotimeTv.startAnimation(alp);
                        isHandMove = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isHandMove) {
                            toUpdateTimeBar();
                        }
                        isHandMove = false;
                        mCurrentVideotimeTv.startAnimation(alp);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isHandMove) {
                    toUpdateTimeBar();
                }
            }
        });
    }

    /**
     * Converts seconds to whole minutes, rounding up: 125 s gives 125 / 60 = 2.08, so 3, and 0 s
     * gives 0. The division is done in float.
     */
    private int computVideoItemGrid(long time) {
        return (int) Math.ceil(time * 1.0f / 60 * 1.0f);
    }

    /**
     * Called from outside with the playing segment's adapter position; the tip shows the given
     * bean's progress time for type 0 and is cleared for the live and empty types.
     */
    public void onPlayPositionChange(int position, FileBean fileBean) {
        mTimeBarAdapter.getItem(position).onProgressChange(position);
        if (fileBean.getType() == 0) {
            mCurrentVideotimeTv.setText(TimeUtil.playPositonDate(fileBean.getProgressTime()));
        } else if (fileBean.getType() == 1) {
            mCurrentVideotimeTv.setText("");
        } else {
            mCurrentVideotimeTv.setText("");
        }
    }

    /**
     * Screen x of the cell's left edge; returns 0 when the position has no bound holder, as
     * happens outside the laid-out range.
     */
    private int getItemX(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        int[] location_ItemX = new int[2];
        if (holder != null && ((TimeBarViewHoler) holder).itemView != null) {
            ((TimeBarViewHoler) holder).itemView.getLocationOnScreen(location_ItemX);
        }
        return location_ItemX[0];
    }

    /**
     * Width in pixels of the cell at the position; expects a bound holder.
     */
    private int getItemWidth(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return ((TimeBarViewHoler) holder).itemView.getWidth();
    }

    /**
     * Screen x of the middle of the center line, the reference point for every hit test and
     * centering step.
     */
    private int getCenterLineX() {
        int[] location_CenterLineView = new int[2];
        mCenterLineView.getLocationOnScreen(location_CenterLineView);
        return location_CenterLineView[0] + (mCenterLineView.getWidth() / 2);
    }

    /**
     * Scans the visible cells and keeps the last one whose span [itemX, itemX + width) contains
     * the line's x; if none does, it falls back to the next-to-last visible index. Example: with
     * the line at 540, a cell at 400 that is 280 wide covers 400 to 679, so that cell is chosen.
     */
    private int getCurrentItemPostiton() {
        int currentItemPostiton = mTimeBarLinearLayoutManager.findLastVisibleItemPosition() - 1;
        int lineX = getCenterLineX();
        for (int i = mTimeBarLinearLayoutManager.findFirstVisibleItemPosition(); i <= mTimeBarLinearLayoutManager.findLastVisibleItemPosition(); i++) {
            int itemX = getItemX(mTimeBarRcView, i);
            int itemWidth = getItemWidth(mTimeBarRcView, i);
            if (lineX >= itemX && lineX < (itemX + itemWidth)) {
                currentItemPostiton = i;
            }
        }
        return currentItemPostiton;
    }

    /**
     * Fraction of the current cell lying left of the center line: with the line at 540 and a cell
     * at 400 that is 280 wide, the result is 140 / 280 = 0.5. The value falls outside 0..1 when
     * the line is off the cell.
     */
    private float getItemMoveProgress() {
        int currentItemPostiton = mCurrentTimeBarItemPosition;
        int lineX = getCenterLineX();
        return (lineX - getItemX(mTimeBarRcView, currentItemPostiton)) * 1.0f / getItemWidth(mTimeBarRcView, currentItemPostiton);
    }

    /**
     * Live segments request live playback and recorded ones request playback at their current
     * progress; empty segments, or a missing callback, trigger nothing.
     */
    private void toPlay() {
        if (onTimeBarCallBack != null) {
            FileBean currentItemData = mTimeBarAdapter.getItemData(mCurrentTimeBarItemPosition);
            if (currentItemData.getType() == 1) {
                onTimeBarCallBack.onLivePlay();
            } else if (currentItemData.getType() == 0) {
                onTimeBarCallBack.onVideoPlay(mCurrentTimeBarItemPosition, currentItemData, currentItemData.getProgress(), currentItemData.getProgressTime());
            }
        }
    }

    /**
     * Centers a date cell. If the cell is already on screen it waits 100 ms; otherwise it scrolls
     * there first and waits 300 ms so layout can bind a holder. The cell is then shifted so its
     * left edge sits 75 px left of the center line, and it is marked selected. If there is still
     * no holder after the wait, nothing changes, selection included.
     */
    private void moveDataBarItem2Center(int postion) {
        int delayMillis = 300;
        if (postion >= mDateBarLinearLayoutManager.findFirstCompletelyVisibleItemPosition() && postion <= mDateBarLinearLayoutManager.findLastVisibleItemPosition()) {
            delayMillis = 100;
        } else {
            mDateBarRcView.scrollToPosition(postion);
            delayMillis = 300;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mDateBarRcView.findViewHolderForAdapterPosition(postion);
                if (holder == null) {
                    return;
                }
                int lineX = getCenterLineX();
                int[] location_ItemX = new int[2];
                ((DateBarViewHoler) holder).itemView.getLocationOnScreen(location_ItemX);
                int itemX = location_ItemX[0];
                mDateBarRcView.offsetChildrenHorizontal(lineX - 75 - itemX);
                mDateBarAdapter.setSelectedPosition(postion);
            }
        }, delayMillis);
    }

    /**
     * Reads the bean from the root tag of the current time cell and centers the first date cell
     * whose label equals the bean's simple date; with no bound holder, no tag or no matching
     * label, the date bar stays as it is.
     */
    private void moveDateBarItem2Center() {
        RecyclerView.ViewHolder holder = mTimeBarRcView.findViewHolderForAdapterPosition(mCurrentTimeBarItemPosition);
        if (holder == null) {
            return;
        }
        FileBean fileBean = (FileBean) ((TimeBarViewHoler) holder).rootView.getTag();
        if(fileBean == null) {
            return;
        }
        String simpleDate = fileBean.getSimpleDate();
        for (int i = 0; i < mDateBarAdapter.getItemCount(); i++) {
            DateItem itemData = mDateBarAdapter.getItemData(i);
            if (itemData.getDate().equals(simpleDate)) {
                moveDataBarItem2Center(i);
                break;
            }
        }
    }

    /**
     * One shared instance; each post queues its own run. The position is updated before the date
     * bar and the tip read it. The date bar moves only when the segment changed, while the tip and
     * the playback callback run on every pass.
     */
    private Runnable updateDateBarPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is laid out yet, so there is no cell to measure.
            if (mTimeBarLinearLayoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            int preCurrentPosition = mCurrentTimeBarItemPosition;
            mCurrentTimeBarItemPosition = getCurrentItemPostiton();
            if (preCurrentPosition != mCurrentTimeBarItemPosition) {
                moveDateBarItem2Center();
            }
            updateCurrentTimeTip();
            toPlay();
        }
    };

    /**
     * The 200 ms delay lets scrolling and layout settle before cells are measured.
     */
    private void toUpdateTimeBar() {
        mHandler.postDelayed(updateDateBarPlayRunnable, 200);
    }

    /**
     * Centers a time cell the same way moveDataBarItem2Center does, but puts the cell's left edge
     * on the center line, so the progress fraction becomes 0 and playback starts at the segment's
     * start. It sets the current position itself, rebinds all cells and calls toPlay directly.
     */
    private void moveTimeBarItem2Center(int position) {
        int delayMillis = 300;
        if (position >= mTimeBarLinearLayoutManager.findFirstCompletelyVisibleItemPosition() && position <= mTimeBarLinearLayoutManager.findLastVisibleItemPosition()) {
            delayMillis = 100;
        } else {
            mTimeBarRcView.scrollToPosition(position);
            delayMillis = 300;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mTimeBarRcView.findViewHolderForAdapterPosition(position);
                if (holder == null) {
                    return;
                }
                mCurrentTimeBarItemPosition = position;
                int lineX = getCenterLineX();
                int[] location_ItemX = new int[2];
                ((TimeBarViewHoler) holder).itemView.getLocationOnScreen(location_ItemX);
                int itemX = location_ItemX[0];
                mTimeBarRcView.offsetChildrenHorizontal(lineX - itemX);
                updateCurrentTimeTip();
                mTimeBarAdapter.notifyDataSetChanged();
                toPlay();
            }
        }, delayMillis);
    }

    /**
     * A position of -1 or past the adapter's end is ignored; otherwise both bars are centered,
     * each with its own delay.
     */
    private DateBarAdapter.OnDateBarChangeListener mOnDateBarChangeListener = new DateBarAdapter.OnDateBarChangeListener() {
        @Override
        public void onDateChange(String date, int postion, int dataBarItem) {
            if (postion == -1 || postion >= mTimeBarAdapter.getItemCount()) {
                return;
            }
            moveTimeBarItem2Center(postion);
            moveDataBarItem2Center(dataBarItem);
        }
    };

    /**
     * Sets the bean's progress to the fraction times the item time, truncated to int: 0.5 of
     * 120000 gives 60000. Recorded segments then show their progress time, while the live and
     * empty types clear the tip.
     */
    private void updateCurrentTimeTip() {
        FileBean fileBean = mTimeBarAdapter.getItemData(mCurrentTimeBarItemPosition);
        long itemTime = fileBean.getItemTime();
        float progress = getItemMoveProgress();
        fileBean.onProgressChange((int) (progress * itemTime));
        if (fileBean.getType() == 0) {
            mCurrentVideotimeTv.setText(TimeUtil.playPositonDate(fileBean.getProgressTime()));
        } else if (fileBean.getType() == 1) {
            mCurrentVideotimeTv.setText("");
        } else {
            mCurrentVideotimeTv.setText("");
        }
    }

    private void buildEmptyItem(List<FileBean> list) {
        long preFileEndTime = 0;
        List<FileBean> insertBeans = new ArrayList<>();
        for (FileBean itemBean : list) {
            if (preFileEndTime != 0) {
                if (itemBean.getStartTime() - preFileEndTime >= 1000) {
                    FileBean fillItemBean = new FileBean();
                    fillItemBean.initTimeMillis(preFileEndTime, itemBean.getStartTime(), 2);
                    fillItemBean.setName("empty");
                    insertBeans.add(fillItemBean);
                }
            }
            preFileEndTime = itemBean.getEndTime();
        }
    }

    /**
     * Collects one DateItem per distinct label in first-seen order and stores the adapter index of
     * the first bean with that label. The live segment gets a fixed live label, recorded files get
     * their simpleDate, and empty segments get an empty label. Example: empty, two files from
     * today, then live give indexes 0, 1 and 3.
     */
    private ArrayList<DateItem> getDateList(List<FileBean> itemList) {
        ArrayList<DateItem> dataItemList = new ArrayList<>();
        ArrayList<String> dateList = new ArrayList<>();
        int position = 0;
        for (FileBean fileBean : itemList) {
            String date = null;
            if (fileBean.getType() == 1) {
                date = "实时";
            } else if (fileBean.getType() == 0) {
                date = TimeUtil.simpleDate(fileBean.getStartTime());
            } else if (fileBean.getType() == 2) {
                date = "";
            }
            if (date != null && !dateList.contains(date)) {
                dateList.add(date);
                dataItemList.add(new DateItem(date, fileBean.getStartTime(), position));
            }
            position++;
        }
        Collections.sort(dataItemList, new DateItem.DateComparator());
        // After sorting with DateComparator, a blank trailer is appended 1000 ms after the last
        // item's time, pointing at the last bean; with no items it gets time 0 and index -1.
        long dummydataItemTime = 0;
        int index = -1;
        if (dataItemList.size() > 0) {
            dummydataItemTime = dataItemList.get(dataItemList.size() - 1).getTime() + 1000;
            index = itemList.size() - 1;
        }
        dataItemList.add(new DateItem(" ", dummydataItemTime, index));
        // Date bar positions are assigned only after sorting and appending, so they follow the
        // final order.
        for (int i = 0; i < dataItemList.size(); i++) {
            dataItemList.get(i).setDateBarPosition(i);
        }
        return dataItemList;
    }

}
