/*
 * Plays a video stored on the current vehicle's device. A tap on iv_play sends an open request
 * (optFlag "1") to the device's local HTTP address for the intent's file path, and a successful
 * reply starts the video view on the event's key video URL. When the view reports that live
 * playback has started, a countdown of the intent's "shijian" seconds runs. When it ends, or in
 * onStop while playing, the player is stopped and the same request is sent with optFlag "0" to
 * close the stream. The shared optFlag field tells the listener and onStartLive which request was
 * sent last, so progress, error and no-network feedback appear only for opening.
 */
package com.prilalio.cartools.personpage;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoShowNoMapRtspActivity extends BaseActivity implements IjkVideoViewRemotePlay.OnLiveListener {
    @BindView(R.id.video_view)
    IjkVideoViewRemotePlay mVideoView;
    private ImageView iv_play, iv_tupian;
    private LinearLayout ll_quanquan;
    private VehicleBean mVehicle;
    private DeviceAlbumPathListener deviceAlbumPathListener;
    /**
     * Holds "1" after an open request and "0" after a close request; every listener callback and
     * onStartLive branch on it, so it must be set before each request is sent.
     */
    private String optFlag;
    /**
     * Created anew each time live playback starts; onStop cancels it.
     */
    private CountDownTimer timer;
    /**
     * Read from the intent with default 0 and sent as a decimal string with every open and close
     * request.
     */
    private int lockType;
    /**
     * Supplies the stream URL that is played once the device accepts an open request.
     */
    private EventInfo mEventInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show_no_map_rtsp);
        mEventInfo = getIntent().getParcelableExtra("info");
        init();
    }

    private void init() {
        // The vehicle is looked up once here; every later tap, countdown end and stop reuses this
        // value.
        mVehicle = DataRepository.getInstance().getCurrentVehicle();
        iv_play = this.findViewById(R.id.iv_play);
        iv_tupian = this.findViewById(R.id.iv_tupian);

        ll_quanquan = this.findViewById(R.id.ll_quanquan);
        lockType = getIntent().getIntExtra("lockType", 0);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator replaces the play button at once; every failure path below
                // swaps them back so the user can tap again.
                ll_quanquan.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);

                // A new listener per tap; the close requests from the countdown and onStop reuse
                // the most recent one.
                deviceAlbumPathListener = new DeviceAlbumPathListener();
                if (mVehicle == null) {
                    ll_quanquan.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    ToastUtils.show("未找到可播放的设备，请退出重新尝试");
                    return;
                }
                // The device address is the vehicle's hotspot IP plus its local HTTP port, rebuilt
                // the same way for the close requests.
                String ip = "http://" + mVehicle.getWifiHotPotLocalIP() + ":" + mVehicle.getLocalHttpPort();
                optFlag = "1";//打开视频
                // The third argument is always "0"; lockType is stringified, so 2 becomes "2".
                ApiClient.deviceAlbumPath(ip, optFlag, "0",
                        getIntent().getStringExtra("local_file_path"), lockType + "", deviceAlbumPathListener);
            }
        });
        // Makes this activity receive onStartLive and onError from the video view.
        mVideoView.setOnLiveListener(this);
    }

    @Override
    public void onStartLive() {
        // Only an opening session starts the countdown and clears the overlays.
        if (optFlag.equals("1")) {
            // With the default of 0 the countdown has no length and closes the stream right after
            // playback starts.
            timeclose(getIntent().getIntExtra("shijian", 0));//播放时长（秒），到时自动停止
            iv_play.setVisibility(View.GONE);
            ll_quanquan.setVisibility(View.GONE);
            iv_tupian.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(int what) {
        // Restores the idle views so a new tap can retry; no close request is sent on this path.
        iv_play.setVisibility(View.VISIBLE);
        ll_quanquan.setVisibility(View.GONE);
        iv_tupian.setVisibility(View.VISIBLE);

        Toast.makeText(this, "播放异常，请重新尝试或换个视频", Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts seconds to milliseconds, so 30 gives a 30000 ms countdown ticking every 1000 ms;
     * onTick does nothing and only onFinish acts.
     */
    private void timeclose(int shijian) {
        timer = new CountDownTimer(shijian * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                String ip = "http://" + mVehicle.getWifiHotPotLocalIP() + ":" + mVehicle.getLocalHttpPort();
                optFlag = "0";//关闭流
                iv_play.setVisibility(View.VISIBLE);
                iv_tupian.setVisibility(View.VISIBLE);
                ll_quanquan.setVisibility(View.GONE);
                // The local player is stopped before the device is asked to close its stream.
                mVideoView.stopPlay();
                Toast.makeText(VideoShowNoMapRtspActivity.this, "停止播放", Toast.LENGTH_SHORT).show();
                // With optFlag now "0", the listener's progress, no-network and error handlers
                // skip their UI work. An error code in the reply still resets the views.
                ApiClient.deviceAlbumPath(ip, optFlag, "0",
                        getIntent().getStringExtra("local_file_path"), lockType + "", deviceAlbumPathListener);
            }
        }.start();
    }

    /**
     * Uses decimal units: 250000 gives "0.25 MB", 1500 gives "1.5 KB" and 50 gives "50 B". The
     * boundaries 100000 and 100 give "0.10 MB" and "0.1 KB".
     */
    private static String formatedSize(long s) {
        if (s >= 100000)
            return String.format(Locale.US, "%.2f MB", (float) s / 1000 / 1000);
        else if (s >= 100)
            return String.format(Locale.US, "%.1f KB", (float) s / 1000);

        return String.format(Locale.US, "%d B", s);
    }

    private static String formatedSpeed(long c, long v) {
        // A zero or negative c or v yields an empty string, which also keeps v from being a zero
        // divisor.
        if (v <= 0) {
            return "";
        } else if (c <= 0)
            return "";
        // Scales c by 1000 before dividing by v: c = 5000 and v = 2000 give 2500, which the branch
        // below formats as "2.5 KB/S".
        float s = (float) c * 1000 / v;
        if (s >= (1000.f * 1000.f)) {
            return String.format(Locale.US, "%.2f MB/S", s / 1000.0f / 1000.0f);
        } else if (s >= 1000f) {
            return String.format(Locale.US, "%.1f KB/S", s / 1000.0f);
        } else {
            // Below 1000 the value is truncated, so 999.9 shows as "999 B/S".
            long val = (long) s;
            return String.format(Locale.US, "%d B/S", val);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A hidden play button together with a playing view marks an active session; only then is
        // the same close sequence run as at the end of the countdown.
        if (mVideoView.isPlaying() && iv_play.getVisibility() == View.GONE) {
            String ip = "http://" + mVehicle.getWifiHotPotLocalIP() + ":" + mVehicle.getLocalHttpPort();
            optFlag = "0";//关闭流
            iv_play.setVisibility(View.VISIBLE);
            iv_tupian.setVisibility(View.VISIBLE);
            ll_quanquan.setVisibility(View.GONE);
            mVideoView.stopPlay();
            ApiClient.deviceAlbumPath(ip, optFlag, "0",
                    getIntent().getStringExtra("local_file_path"), lockType + "", deviceAlbumPathListener);
        }
        // Cancelling prevents onFinish from firing later and sending a second close request after
        // the activity has stopped.
        if (timer != null) {
            timer.cancel();
        }

    }


    /**
     * Serves both open and close requests; the optFlag value at callback time decides which UI
     * reaction applies.
     */
    private class DeviceAlbumPathListener extends BaseListener {
        @Override
        public void onNoNetWork() {
            if (optFlag.equals("1")) {

                iv_play.setVisibility(View.VISIBLE);
                iv_tupian.setVisibility(View.VISIBLE);
                ll_quanquan.setVisibility(View.GONE);
                ToastUtils.show(getResources().getString(R.string.no_network));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (optFlag.equals("1")) {
                // Dismisses the dialog that onReqStart showed for the open request.
                mProgressDialog.dismiss();
                iv_play.setVisibility(View.VISIBLE);
                iv_tupian.setVisibility(View.VISIBLE);
                ll_quanquan.setVisibility(View.GONE);
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }

        @Override
        public void onResponse(JSONObject response) {

            try {
                // The reply must carry an integer "error" and a string "reason"; a missing key
                // throws JSONException, which the catch below turns into the request-error toast.
                int error = response.getInt("error");
                String reason = response.getString("reason");
                // Dismissed for both open and close replies, because the dialog may still be
                // showing.
                mProgressDialog.dismiss();
                // A nonzero error resets the views and stops the player, whichever request was
                // sent.
                if (error != 0) {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_tupian.setVisibility(View.VISIBLE);
                    ll_quanquan.setVisibility(View.GONE);
                    mVideoView.stopPlay();
                    ToastUtils.show(reason);
                } else {
                    if (optFlag.equals("1")) {
                        // Only a successful open starts playback; a successful close needs no
                        // further action.
                        mVideoView.setVideoURI(Uri.parse(mEventInfo.getKey_video_url()));
                        mVideoView.start();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                iv_play.setVisibility(View.VISIBLE);
                iv_tupian.setVisibility(View.VISIBLE);
                ll_quanquan.setVisibility(View.GONE);
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }

        @Override
        public void onReqStart() {
            // The progress dialog appears only for open requests, so close requests from the
            // countdown and onStop run without a dialog.
            if (optFlag.equals("1")) {
                mProgressDialog.setMessage(getResources().getString(R.string.reqing));
                mProgressDialog.show();
            }
        }
    }

}
