/*
 * Plays one recorder video, lets the user save it to the phone or delete it on the device, and
 * switches the player between portrait and full-screen landscape. onCreate reads the "video" bean
 * and the "path" and "pathimage" extras, starts the player, and hides the save button if the
 * database already holds a saved copy whose file still exists. Saving downloads the cover and the
 * video together, rewrites the shared bean to local paths, inserts the video into the gallery and
 * stores the bean with ORMLite. Deleting calls the device API and returns result code 102.
 */
package com.prilalio.wifirecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.MGBaseLibrary.Tools;
import com.prilalio.libbase.model.DataRepository;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.model.HttpObserver;
import com.prilalio.libbase.utils.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifiapi.api.ApiClient;
import com.prilalio.wifiapi.api.listener.BaseListener;
import com.prilalio.wifibean.ImgVideoBean;
import com.prilalio.wifiutils.FileUtils;
import com.prilalio.wifiutils.MediaFileUtils;
import com.prilalio.wifiwigets.IjkVideoViewOldFullScreens;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class PhotoAlbumVideoActivity extends BaseActivity implements IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreens.FullScreenListener {
    private TextView tv_photo_shijian;
    private IjkVideoViewOldFullScreens video_view;
    private String mIp;
    private LinearLayout ll_video_xiazai;
    private LinearLayout ll_video_schu;
    private ImageView iv_video_back;
    /**
     * sdf gives the save day and sdf1 the save time, for example 09:30:05; both use the device's
     * default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
    /**
     * saveVideo overwrites this bean's image and video paths, so after a save its fields point at
     * local files rather than the device.
     */
    private ImgVideoBean bean;
    private String path;

    ConstraintLayout cl_video;
    RelativeLayout llVideo;
    private RelativeLayout rl_photo_video_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_video);
        tv_photo_shijian = (TextView) findViewById(R.id.tv_photo_shijian);
        video_view = (IjkVideoViewOldFullScreens) findViewById(R.id.video_view);
        mIp = NetworkUtils.getGatewayIp(this);
        // The intent must carry a parcelable "video" extra; with no extras or no bean, getExtras
        // or bean.getGpstime fails with a NullPointerException.
        bean = getIntent().getExtras().getParcelable("video");
        Log.i("李明路径", getIntent().getStringExtra("path"));
        path = getIntent().getStringExtra("path");
        video_view.setVideoPath(getIntent().getStringExtra("path"));
        video_view.setURL(getIntent().getStringExtra("path"));
        video_view.cover(getIntent().getStringExtra("pathimage"));
        tv_photo_shijian.setText(bean.getGpstime());
        video_view.setOnOnHttpVideoListener(this);
        video_view.setFullScreenListener(this);
        video_view.setShowStreamInfo(true);
        ll_video_xiazai = (LinearLayout) findViewById(R.id.ll_video_xiazai);
        ll_video_xiazai.setOnClickListener(this);
        ll_video_schu = (LinearLayout) findViewById(R.id.ll_video_schu);
        ll_video_schu.setOnClickListener(this);
        iv_video_back = (ImageView) findViewById(R.id.iv_video_back);
        iv_video_back.setOnClickListener(this);
        cl_video = (ConstraintLayout) findViewById(R.id.cl_video);
        llVideo = (RelativeLayout) findViewById(R.id.llVideo);
        rl_photo_video_title = (RelativeLayout) findViewById(R.id.rl_photo_video_title);
        // Looks for a saved row of type 1 whose oldVideourl matches this video's remote URL, as
        // written by saveVideo. The button is hidden only if the first match's local file still
        // exists, so a copy removed from storage can be saved again.
        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
        try {
            List<ImgVideoBean> gpsBeans = dao.queryBuilder().where().eq("oldVideourl", bean.getVideourl()).and().eq("type", 1).query();
            if (gpsBeans != null && gpsBeans.size() != 0) {
                if (new File(gpsBeans.get(0).getVideourl()).exists()) {
                    ll_video_xiazai.setVisibility(View.GONE);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        video_view.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends one menu command, name and value to the host at mIp on RxUtils' schedulers, bound to
     * this activity's lifecycle; the reply body is only logged and errors are ignored.
     */
    private void setLuXiang(String cmd, String name, String value) {

        DeviceDataRepository.getInstance().setMenu(mIp, cmd, name, value)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            Log.i("李明回放", responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String errorMsg) {

                    }
                });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The back button returns 102 with no data, while a successful delete returns 102 together
        // with the video name.
        if (id == R.id.ll_video_xiazai) {
            saveVideo();
        } else if (id == R.id.ll_video_schu) {
            // Each '/' in the name is replaced with '$' before it is sent, so "A/B.MP4" goes out
            // as "A$B.MP4".
            delPhoto("del", getIntent().getStringExtra("videoName").replace("/", "$"));
        } else if (id == R.id.iv_video_back) {
            setResult(102);
            finish();
        }
    }

    private void delPhoto(String cmd, String string) {
        mIp = NetworkUtils.getGatewayIp(this);
        // onReqStart shows the progress dialog, and both onResponse and onErrorResponse dismiss
        // it; onNoNetWork only logs.
        ApiClient.delPhoto(cmd, string, new BaseListener() {
            @Override
            public void onNoNetWork() {
                Log.i("111", "333");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("删除失败!");
                dissMissProgress();
                Log.i("111", "222" + error.toString());
                Log.i("111", "222" + error.getLocalizedMessage());
                Log.i("111", "222" + error.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.i("111", "11");
                ToastUtils.show("删除成功!");
                dissMissProgress();
                Intent intent = new Intent();
                intent.putExtra("videoName", getIntent().getStringExtra("videoName"));
                setResult(102, intent);
                finish();
            }

            @Override
            public void onReqStart() {
                showProgress("正在删除");
            }
        });
    }

    @Override
    public void onDianJiBoFang() {
        video_view.liveBoFang();
    }

    /**
     * 下载视频文件，插入媒体库后，保存到数据库
     */
    public void saveVideo() {
        // The remote URLs are captured before the zip so that the else branch below can restore
        // them after the bean has been given local paths.
        final String remoteImgurl = bean.getImgurl();
        final String remoteVideourl = bean.getVideourl();
        // zip waits for both downloads and calls the combiner once with the saved image path and
        // video path; if either download fails, the combiner never runs and the bean keeps its
        // remote URLs.
        Observable.zip(downLoadImage(), downloadVidoe(), (path, path2) -> {
            bean.setType(1);
            bean.setSaveDay(sdf.format(new Date()));
            bean.setSaveDate(sdf1.format(new Date()));
            bean.setLat(bean.getPos().getLat());
            bean.setLng(bean.getPos().getLng());
            // Each remote URL moves to its old* field before the local path replaces it; onCreate
            // later finds the saved row by oldVideourl.
            bean.setOldImgurl(bean.getImgurl());
            bean.setImgurl(path);
            bean.setOldVideourl(bean.getVideourl());
            bean.setVideourl(path2);
            return bean;
        })
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ImgVideoBean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showProgress("开始保存视频");
                    }

                    @Override
                    public void onNext(ImgVideoBean videoBean) {
                        File insertFile = MediaFileUtils.inserVideoCopyLuJing(mContext, new File(videoBean.getVideourl()));
                        // The downloaded file and the file from inserVideoCopyLuJing are passed to
                        // inserVideo2Gallery, whose boolean result chooses the branch below.
                        boolean result = MediaFileUtils.inserVideo2Gallery(mContext, new File(videoBean.getVideourl()), insertFile);
                        Log.i("保存路径", videoBean.getVideourl());
                        if (result) {
                            ll_video_xiazai.setVisibility(View.GONE);
                            Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                            // imgVideoBean, videoBean and bean are one object, so bean's videourl
                            // becomes the insertFile path, which createIfNotExists stores and
                            // onCreate later checks with File.exists.
                            ImgVideoBean imgVideoBean = bean;
                            imgVideoBean.setVideourl(insertFile.getPath());
                            try {
                                dao.createIfNotExists(imgVideoBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            toast("保存成功，可在应用相册中查看");
                        } else {
                            // The file's local path is shown to the user and the remote URLs are
                            // restored, so another save downloads from the device again; type and
                            // the old* fields keep their new values.
                            toast("保存成功，请在" + videoBean.getVideourl() + "查看");
                            bean.setImgurl(remoteImgurl);
                            bean.setVideourl(remoteVideourl);
                        }
                        dissMissProgress();
                    }


                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        toast("保存失败");
                        dissMissProgress();
                    }
                });
    }


    /**
     * 构建视频插入系统相册所需的ContentValues
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gpp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Saves the "pathimage" download in MediaFileUtils.FILE_PATH_MEDIA under the text after the
     * last '/', so ".../A001.JPG" becomes A001.JPG; a URL with no '/' keeps its whole string as
     * the name.
     */
    public Observable<String> downLoadImage() {
        return DataRepository.getInstance()
                .downloadFile(getIntent().getStringExtra("pathimage"))
                .map(body -> {
                    String fileName = getIntent().getStringExtra("pathimage").substring(getIntent().getStringExtra("pathimage").lastIndexOf("/") + 1);
                    return FileUtils.saveFile(body.byteStream(),
                            MediaFileUtils.FILE_PATH_MEDIA, fileName);
                });
    }

    /**
     * Works like downLoadImage, but the file name is read from bean inside map, which runs before
     * the zip combiner replaces the video URL with the local path.
     */
    public Observable<String> downloadVidoe() {
        return DataRepository.getInstance()
                .downloadFile(bean.getVideourl())
                .map(body -> {
                    String fileName = bean.getVideourl().substring(bean.getVideourl().lastIndexOf("/") + 1);
                    return FileUtils.saveFile(body.byteStream(),
                            MediaFileUtils.FILE_PATH_MEDIA, fileName);
                });
    }

    @Override
    public void onTuoDongDianJi() {

    }

    @Override
    public void onTuoDongTaiQi(int x, int y, int width, int height) {

    }

    @Override
    public void onTuoDongYiDong(int interval, int direction, int width, int height) {

    }

    /**
     * The player calls this on entering full screen: the title is hidden and the screen turns
     * landscape, then the player is told its new mode; onShrik reverses both.
     */
    @Override
    public void onExpend() {
        isVideoFullScreen(View.GONE);
        video_view.setFullScreen(true);
    }

    @Override
    public void onShrik() {
        isVideoFullScreen(View.VISIBLE);
        video_view.setFullScreen(false);
    }

    @Override
    public void onStartLive(String url) {

    }

    @Override
    public void onPaseLive(int state) {

    }

    @Override
    public void onQieHuan() {

    }

    /**
     * View.GONE selects full screen and any other value selects the normal layout; the same value
     * is applied to the title bar.
     */
    public void isVideoFullScreen(int visiility) {
        //切换全屏
        if (visiility == View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // hide status bar
            Tools.hideStatusBar(this);
            rl_photo_video_title.setVisibility(View.GONE);
        } else {
            // show status bar
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(this);
            rl_photo_video_title.setVisibility(View.VISIBLE);
        }
        // Both views must sit in a ConstraintLayout, because their layout params are cast to
        // ConstraintLayout.LayoutParams.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) llVideo.getLayoutParams();

        int dip5 = Tools.dip2px(mContext, 5);
        //如果是全屏
        if (visiility == View.GONE) {
            layoutParams.setMargins(0, 0, 0, 0);
            // Full screen removes cl_video's margins and gives the video area the full-screen
            // height reported by Tools.
            layoutParams1.height = Tools.getFullScreenHeight(mContext);
        } else {
            layoutParams.setMargins(dip5, dip5, dip5, dip5);
            // The normal video area is 16:9 on the shorter screen side, multiplied before the
            // integer division: a 1080-pixel short side gives 1080*9/16 = 607.
            layoutParams1.height = Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext)) * 9 / 16;
        }
        cl_video.setLayoutParams(layoutParams);
        llVideo.setLayoutParams(layoutParams1);
    }
}
