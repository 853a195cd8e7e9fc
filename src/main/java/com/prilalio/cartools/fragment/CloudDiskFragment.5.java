package com.prilalio.cartools.fragment;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.ItemNode;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import com.prilalio.cartools.widget.scale.Video;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 云盘
 */
public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener
        , IjkVideoViewOldFullScreens.OnHttpVideoListener, IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    @BindView(R.id.cloud_video_view)
    IjkVideoViewOldFullScreens cloud_video_view;
    @BindView(R.id.cloud_video_view_houlu)
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    @BindView(R.id.rv_cloud_shijianzhou)
    RecyclerView rv_cloud_shijianzhou;
    @BindView(R.id.tv_time_shijianzhou)
    TextView tv_time_shijianzhou;
    @BindView(R.id.tv_cloud_hms)
    TextView tv_cloud_hms;
    /**
     * Start and end of the segment last asked for, sent with message 1.
     */
    private long requeststartTime;
    private long requestendTime;

    private CloudAdapter mCloudAdapter;
    private VehicleBean currentVehicle;
    private int highlightItemStart;
    private int highlightItemEnd;

    private LinearLayoutManager manager;//LinearLayoutManager
    private int zhongjianPosition;


    /**
     * Time under the center of the time line in ms. onScrolled moves it by pixel distance, and the
     * idle handler can snap it to the item grid.
     */
    private long intermediateTimestamp;//中点值
    /**
     * One item stands for 20 s, so three items are 60000 ms.
     */
    private int itemTime = 20000;//每个item的时间间隔
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");//时分秒
    private TimeLineBean mTimeLineBean;
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();

    /**
     * Whole ms still to move in the current jump. It is used up across segments.
     */
    private int shengyuyaojiandemiao = 0;
    /**
     * Move carry in ms that has not yet reached one second, signed by scroll direction.
     */
    private double yidongbuzuyimiao = 0;
    private List<ItemNode> mCloudList = new ArrayList<>();
    public int shifoubofang = 0;//1为播放

    private int multipleSecond = 0;

    /**
     * 滑动监听
     */
    private void slidingMonitor() {
        //滑动监听
        rv_cloud_shijianzhou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();//LinearLayoutManager
                //最后一个可见位置 + 第一个可见位置 = 中间数 /2
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Middle of the visible range, for example first 10 and last 51 give 30.
                zhongjianPosition = (lastVisibleItemPosition + findFirstVisibleItemPosition) / 2;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://结束
                        // Requests tagged VolleyPatterns are cancelled each time scrolling stops,
                        // before any new one is queued.
                        ApiClient.canceRequests("VolleyPatterns");
                        if (layoutManager instanceof LinearLayoutManager) {
                            // With no nodes or no segments both players stop. This return also
                            // skips setIsTuoDong(true).
                            if (mCloudList.size() == 0 || mTimeLineBean.getmTimeList().size() == 0) {
                                cloud_video_view.stopPlayback();
                                cloud_video_view_houlu.stopPlayback();
                                return;
                            } else {
                                if (zhongjianPosition == 29) {
                                    zhongjianPosition = 30;
                                }
                                // With the center 30 items before the list size, the label jumps
                                // to the last segment's end, and nothing is played or requested.
                                if (zhongjianPosition == mCloudList.size() - 30) {
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();//获取最后一个item的 End时间戳
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else if (zhongjianPosition == 29) {
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(0).getStart();//获取当前item的 Start时间戳
                                    requeststartTime = mTimeLineBean.getmTimeList().get(0).getStart();
                                    requestendTime = mTimeLineBean.getmTimeList().get(0).getEnd();
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("startTime", requeststartTime);
                                    bundle.putLong("endTime", requestendTime);
                                    Message m = new Message();
                                    m.what = 1;
                                    m.setData(bundle);
                                    mHandler.sendMessageDelayed(m, 1000);
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {
                                    boolean isHas = false;
                                    for (int i = 0; i < mCloudList.size(); i++) {
                                        // Node ranges are half-open, so startItem is inside and
                                        // endItem is not. Node i and time segment i share the same
                                        // index.
                                        if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition < mCloudList.get(i).getEndItem()) {
                                            int zhongjianwz = zhongjianPosition - mCloudList.get(i).getStartItem();//视频中的中间位置
                                            // A node with no matching segment ends the handler
                                            // here, before setIsTuoDong(true) runs.
                                            if (i >= mTimeLineBean.getmTimeList().size()) {
                                                return;
                                            } else {
                                                // The center is recomputed only when it is more than
                                                // one item (20000 ms) away from the scroll position,
                                                // so a time set by pixel tracking survives small
                                                // snaps. Example: start 1000000 at offset 3 gives
                                                // 1000000 + 60000 + 20000 = 1080000, one itemTime
                                                // past the offset.
                                                if (Math.abs(intermediateTimestamp - (mTimeLineBean.getmTimeList().get(i).getStart() + (itemTime * zhongjianwz))) > itemTime) {
                                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i).getStart() + zhongjianwz * itemTime;
                                                    intermediateTimestamp = intermediateTimestamp + itemTime;
                                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                                }
                                                cloud_video_view.stopPlayback();
                                                cloud_video_view_houlu.stopPlayback();
                                                handler.removeMessages(1);
                                                for (int j = 0; j < videoList.size(); j++) {
                                                    if (intermediateTimestamp >= videoList.get(j).getStart_time() && intermediateTimestamp <= videoList.get(j).getEnd_time()) {

                                                        cloud_video_view.cover(videoList.get(j).getThumb_url(), getActivity());
                                                        writeVideoList(videoList, j);
                                                        // The rear list is read with the front list's index
                                                        // j, so when it is not empty it must hold matching
                                                        // entries in the same order.
                                                        writeVideoListHouLu(videoListHouLu, j);
                                                        if (videoListHouLu.size() != 0) {
                                                            cloud_video_view_houlu.cover(videoListHouLu.get(j).getThumb_url(), getActivity());
                                                        }
                                                        // Clip span divided by play duration in integer
                                                        // math, for example 60000 / 30 = 2000. A span beyond
                                                        // int range makes parseInt throw, and a play
                                                        // duration of 0 throws ArithmeticException.
                                                        multipleSecond = Integer.parseInt((videoList.get(j).getEnd_time() - videoList.get(j).getStart_time()) + "") / videoList.get(j).getPlay_duration();
                                                        if (shifoubofang == 1) {
                                                            cloud_video_view.liveBoFang();
                                                            // The rear view plays only with more than one camera
                                                            // and some rear clips.
                                                            if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() != 0) {//如果有后路的话在查询后路的
                                                                cloud_video_view_houlu.liveBoFang();
                                                            }

                                                        }
                                                        isHas = true;
                                                    }
                                                }
                                            }

                                            // A hit only resets the flag for the next node. A miss
                                            // queues a load of the whole segment.
                                            if (isHas) {
                                                isHas = false;
                                            } else {
                                                requeststartTime = mTimeLineBean.getmTimeList().get(i).getStart();
                                                requestendTime = mTimeLineBean.getmTimeList().get(i).getEnd();
                                                Bundle bundle = new Bundle();
                                                bundle.putLong("startTime", requeststartTime);
                                                bundle.putLong("endTime", requestendTime);
                                                Message m = new Message();
                                                m.what = 1;
                                                m.setData(bundle);
                                                // Sent one second late so that a new scroll can drop
                                                // it, because onScrolled removes message 1 from
                                                // mHandler. The bundle carries the whole segment,
                                                // not the clip under the center.
                                                mHandler.sendMessageDelayed(m, 1000);
                                                tv_cloud_hms.setText("" + stampToDate("" + requeststartTime, simpleDateFormatshifen) + "-" + stampToDate("" + requestendTime, simpleDateFormatshifen));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Marks the drag as finished. onScrolled clears it on every horizontal
                        // move.
                        cloud_video_view.setIsTuoDong(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动中
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://滑动中
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes with no horizontal move leave the time, the label and queued loads alone.
                if (dx == 0) return;
                cloud_video_view.setIsTuoDong(false);
                // Drops a queued segment load, so only the place where scrolling stops gets
                // requested.
                mHandler.removeMessages(1);
                tv_time_shijianzhou.setVisibility(View.VISIBLE);
                // The label fades from full alpha over 3 s and is then hidden. Each move restarts
                // the fade.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);//（一开始完全不透明，然后到完全透明）
                alphaAnimation.setDuration(3000);
                tv_time_shijianzhou.setAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_time_shijianzhou.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tv_time_shijianzhou.startAnimation(alphaAnimation);

                double multiple = dx * px2miao();
                BigDecimal b = new BigDecimal(multiple).setScale(3, BigDecimal.ROUND_HALF_UP);
                yidongbuzuyimiao = Double.parseDouble(b.toString()) + yidongbuzuyimiao;//用来求和 绝对值达到1000的时候就进行跳转
                // Pixel moves are summed until they reach 1000 ms either way, so slow drags still
                // move the time. The sum is rounded to thousandths first.
                if (Math.abs(yidongbuzuyimiao) < 1000) {//1000毫秒
                    return;
                }
                yidongbuzuyimiao = Math.abs(yidongbuzuyimiao);
                Double aDouble = new Double(yidongbuzuyimiao);
                // Only whole milliseconds are moved, and the fraction stays in the carry with the
                // sign of dx. Example: a sum of -1234.567 moves 1234 ms back and keeps -0.567.
                shengyuyaojiandemiao = aDouble.intValue();
                yidongbuzuyimiao = yidongbuzuyimiao - shengyuyaojiandemiao;//减去剩余的
                if (dx < 0) {
                    yidongbuzuyimiao = 0 - yidongbuzuyimiao;
                }
                if (dx < 0) {//向右滑动 围绕该点为中心 (快退)
                    // Segments are walked from last to first so that, after stepping to a previous
                    // segment's end, the same pass continues there. If the center lies in no
                    // segment, nothing moves.
                    for (int i = mTimeLineBean.getmTimeList().size() - 1; i >= 0; i--) {
                        if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp <= mTimeLineBean.getmTimeList().get(i).getEnd()) {//如果时间戳符合这个items
                            long bigIntegerStart = mTimeLineBean.getmTimeList().get(i).getStart();
                            // There is enough room before this segment's start, so the whole rest
                            // is moved, the highlight is updated and the walk stops.
                            if (intermediateTimestamp - bigIntegerStart >= shengyuyaojiandemiao) {//可以完全移动这个剩余秒数
                                intermediateTimestamp = intermediateTimestamp - shengyuyaojiandemiao;//调转到该剩余秒数对应秒数
                                tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));//调转时间
                                // The highlight changes only while the center is before the
                                // segment end. Landing exactly on the end keeps the old range.
                                if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp < mTimeLineBean.getmTimeList().get(i).getEnd()) {
                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                }
                                mCloudAdapter.notifyDataSetChanged();
                                moveMarker(recyclerView);
                                break;
                            } else {//剩余秒数还有多余的 跳转上一个items继续快退
                                int i1 = i - 1;//上一个Items坐标
                                // With no earlier segment, the time is clamped to the first start.
                                // The rest of the move is dropped and the list is not redrawn.
                                if (i1 < 0) {//上一个items已经没有数据
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i).getStart();//获取当前item的 Start值
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {//把当前time剩余秒数减去赋值给上一个
                                    long b1 = intermediateTimestamp - mTimeLineBean.getmTimeList().get(i).getStart();
                                    shengyuyaojiandemiao = (int) (shengyuyaojiandemiao - b1);
                                    // Lands exactly on the previous segment's end. The match test
                                    // includes the end, so the next loop pass (i - 1) carries on
                                    // the rewind from there, and the gap between segments costs no
                                    // time.
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i1).getEnd();
                                }
                            }
                        }
                    }
                } else if (dx > 0) {//向左滑动  围绕改点为中心 (快进)
                    for (int i = 0; i < mTimeLineBean.getmTimeList().size(); i++) {
                        if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp <= mTimeLineBean.getmTimeList().get(i).getEnd()) {//如果时间戳符合这个items
                            long remaining = mTimeLineBean.getmTimeList().get(i).getEnd() - intermediateTimestamp;//用Items结束时间减去当前时间，如果结果大于等于则快进剩余秒数
                            if (remaining >= shengyuyaojiandemiao) {//如果这个items需要快进的时间大于等于剩余快进时间
                                intermediateTimestamp = intermediateTimestamp + shengyuyaojiandemiao;//把中点快进并显示
                                tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));//调转时间
                                if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp < mTimeLineBean.getmTimeList().get(i).getEnd()) {
                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                }
                                moveMarker(recyclerView);
                                mCloudAdapter.notifyDataSetChanged();
                                break;
                            } else {//不足则继续快进到下一个items
                                int i1 = i + 1;
                                // With no later segment, the time is clamped to the last end. The
                                // rest of the move is dropped and the list is not redrawn.
                                if (i1 >= mTimeLineBean.getmTimeList().size()) {//下一个items不存在了
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();//获取最后一个item的 end值
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {//把当前time剩余秒数减去赋值给下一个
                                    long b1 = mTimeLineBean.getmTimeList().get(i).getEnd() - intermediateTimestamp;
                                    shengyuyaojiandemiao = (int) (shengyuyaojiandemiao - b1);
                                    // Lands on the next segment's start. The start bound is
                                    // inclusive, so the next loop pass (i + 1) matches it and
                                    // carries on the move, and the gap between segments costs no
                                    // time.
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i1).getStart();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
