/*
 * Lets the user write a caption for a shared video, pick an optional recommended topic and send
 * the result. onCreate reads a ShareVideoInfo from the launching intent. initView then fills the
 * caption with a hashtag for the video type, loads and decorates the thumbnail through Glide, and
 * asks the topic presenter for tags while a refresh icon spins. Topic results arrive in
 * onGetShareTopicSuccess or onGetShareTopicFailed, which stop the spin. The send menu item builds
 * the final caption and hands the info to the video presenter, whose onReqSuccess or onReqFailed
 * callback closes the progress dialog.
 */
package com.prilalio.cartools.square;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.square.presenter.ShareTopicPresenter;
import com.prilalio.cartools.square.presenter.ShareTopicPresenterImpl;
import com.prilalio.cartools.square.presenter.ShareVideoPersenter;
import com.prilalio.cartools.square.presenter.ShareVideoPersenterImpl;
import com.prilalio.cartools.square.view.ShareTopicView;
import com.prilalio.cartools.square.view.ShareVideoView;
import com.prilalio.cartools.util.DimenUtils;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoShareActivity extends BaseActivity implements ShareVideoView,ShareTopicView {

    /**
     * Read from the "info" intent extra; on send its description is overwritten and it is passed
     * to the share presenter.
     */
    private ShareVideoInfo mShareVideoInfo;
    private EditText mEtComment;
    private ImageView mIvThumb;

    //限制字数
    private static final int WORD_NUM_LIMIT = 50;
    private TextView mTvWordNum;
    /**
     * Last composed thumbnail, a rounded frame with the video icon on top, replaced on every
     * setThumbBitmap call.
     */
    private Bitmap mThumbBitmap;
    private ShareVideoPersenter mShareVideoPersenter;

    private TagContainerLayout mTagContainerLayout;
    //推荐话题
    private List<String> mVideoTopicList;
    private ShareTopicPresenter mShareTopicPresenter;
    //选中的话题
    private String mVideoTopic;
    //话题刷新状态
    private ImageView mVideoTopicRefreshStatus;
    /**
     * Created lazily by startRefreshAnimation and reused; cancelled when topic loading ends and in
     * onDestroy.
     */
    private ObjectAnimator mTopicRefreshAnimator ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoshare);
        // initView dereferences this object in setVideoType and setThumb, so the activity needs
        // this extra to be present.
        this.mShareVideoInfo = getIntent().getParcelableExtra("info");
        initView();
    }

    private void initView() {
        initActionbar();

        mEtComment = (EditText)findViewById(R.id.et_comment);
        mTvWordNum = (TextView)findViewById(R.id.tv_word_num);

        // The watcher is attached before setVideoType fills in the hashtag, so that later setText
        // already updates the counter; setWordNum(0) only shows the first "0/50".
        mEtComment.addTextChangedListener(mTextChangedListener);
        setWordNum(0);

        setVideoType();

        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        setThumb();

        mTagContainerLayout = (TagContainerLayout)findViewById(R.id.tagcontainerLayout);
        mVideoTopicList = new ArrayList<>();
        // The same list instance is later cleared and refilled in onGetShareTopicSuccess and
        // handed back to setTags.
        mTagContainerLayout.setTags(mVideoTopicList);
        mTagContainerLayout.setOnTagClickListener(mOnTagClickListener);

        findViewById(R.id.tv_change_topic).setOnClickListener(this);

        mVideoTopicRefreshStatus = (ImageView) findViewById(R.id.iv_topic_change_status);
        mVideoTopicRefreshStatus.setOnClickListener(this);
        // The icon spins until one of the topic callbacks cancels the animator.
        startRefreshAnimation();

        mShareVideoPersenter = new ShareVideoPersenterImpl(this);
        mShareTopicPresenter = new ShareTopicPresenterImpl(this);
        // Starts the first topic request; only the spinning icon shows progress here, no dialog.
        mShareTopicPresenter.getShareTopic();
    }

    private void startRefreshAnimation() {
        // Built only once; later calls restart the same animator from its start value.
        if (mTopicRefreshAnimator == null){
            // Rotates from 72000 to 0 degrees over 150000 ms, which is 200 turns at 750 ms each,
            // at constant speed because of the linear interpolator, so the icon keeps turning for
            // two and a half minutes unless cancelled.
            mTopicRefreshAnimator = ObjectAnimator.ofFloat(mVideoTopicRefreshStatus, "rotation",
                    72000f, 0f);
            mTopicRefreshAnimator.setInterpolator(new LinearInterpolator());
            mTopicRefreshAnimator.setDuration(150000);
        }
        mTopicRefreshAnimator.start();
    }

    @Override
    protected void initActionbar() {
        super.initActionbar();
        mCustomActionBar.setTitle(getString(R.string.video_share_activity_title));
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.addCustomActionBarTextMenu(R.id.send,getString(R.string.send));
    }

    /**
     * Each Glide callback goes through setThumbBitmap: null at load start and on failure shows the
     * default image, then the loaded bitmap replaces it.
     */
    private void setThumb() {
        Glide.with(this).asBitmap().load(mShareVideoInfo.getThumurl())
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onLoadStarted(Drawable placeholder) {
                              super.onLoadStarted(placeholder);
                              setThumbBitmap(null);
                          }

                          @Override
                          public void onLoadFailed(Drawable errorDrawable) {
                              super.onLoadFailed(errorDrawable);
                              setThumbBitmap(null);
                          }

                          @Override
                          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                              setThumbBitmap(resource);
                          }
                }
        );
    }

    private void setThumbBitmap(Bitmap bitmap) {
        // Both the thumbnail and the overlay icon are sized from this dimension.
        float thumSize = getResources().getDimensionPixelSize(R.dimen.activity_videoshare_thum_size);
        Bitmap cacheBitmap = bitmap;
        if(cacheBitmap == null){//未获取到缩略图
            cacheBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_video_default);
        }
        // Scaled to thumSize, then given corners with a 5 dp radius; the intermediate scaled
        // bitmap is recycled once the rounded copy exists.
        Bitmap tbBitmap = ImageUtils.scaleCenterBitmap(cacheBitmap,thumSize);
        Bitmap roundedCornerBitmap =
                ImageUtils.getRoundedCornerBitmap(tbBitmap, DimenUtils.dip2px(mContext,5));
        tbBitmap.recycle();

        Bitmap iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_sharevideo_video_icon);
        // The icon is scaled to two fifths of the thumbnail size, for example 40 px for a 100 px
        // thumbnail, before being combined onto it.
        iconBitmap = ImageUtils.scaleBitmap(iconBitmap,thumSize * 2f / 5) ;

        mThumbBitmap = ImageUtils.toConformBitmap(roundedCornerBitmap,iconBitmap);

        mIvThumb.setImageBitmap(mThumbBitmap);
    }

    private void setVideoType() {
        // Type codes 1 to 6 map to string resources wrapped as #name#, and -1 gives a fixed tag;
        // any other code leaves the caption empty.
        String type = "";
        if(mShareVideoInfo.getVideotype() == 3){
            type = String.format("#%s#",mContext.getResources().getString(R.string.brake));
        }else if (mShareVideoInfo.getVideotype() == 4){
            type = String.format("#%s#",mContext.getResources().getString(R.string.lockvideo));
        }else if (mShareVideoInfo.getVideotype() == 1){
            type = String.format("#%s#",mContext.getResources().getString(R.string.startcar));
        }else if (mShareVideoInfo.getVideotype() == 2){
            type = String.format("#%s#",mContext.getResources().getString(R.string.stopcar));
        }else if (mShareVideoInfo.getVideotype() == 5){
            type = String.format("#%s#",mContext.getResources().getString(R.string.speedfast));
        }else if (mShareVideoInfo.getVideotype() == 6){
            type = String.format("#%s#",mContext.getResources().getString(R.string.speedslow));
        }else if(mShareVideoInfo.getVideotype() == -1){
            type = String.format("#%s#","转发");
        }
        mEtComment.setText(type);
        // Puts the cursor after the tag so that typed text follows it.
        mEtComment.setSelection(type.length());
    }


    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String editContent = s.toString();
            // Longer text is cut to its first 50 chars; the setText call re-enters this method
            // with exactly 50 chars, which takes the else branch and shows "50/50".
            if(editContent.length() > WORD_NUM_LIMIT){
                String trucate = editContent.substring(0,WORD_NUM_LIMIT);
                mEtComment.setText(trucate);
                mEtComment.setSelection(WORD_NUM_LIMIT);
            }else{
                setWordNum(s.length());
            }
        }
    };

    private void setWordNum(int num) {
        // The span covers only the count before the slash, so "12/50" colors just "12".
        String wordNumStr = String.format("%d/%d",num,WORD_NUM_LIMIT);
        SpannableString spannableString = new SpannableString(wordNumStr);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragmentcar_sub_title_color));
        spannableString.setSpan(colorSpan,0,wordNumStr.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvWordNum.setText(spannableString);
    }

    @Override
    public void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        if(menuId == R.id.send){
            String comment = mEtComment.getText().toString();
            // An empty caption is refused, but a caption that is only the prefilled hashtag still
            // passes.
            if(TextUtils.isEmpty(comment)){
                ToastUtils.show(getResources().getString(R.string.videoshare_comment_is_empty));
                return;
            }

            String finalComment = comment;
            // The selected topic goes before the caption, so topic "A" and caption "#B#hi" give
            // "#A##B#hi"; this prefix is not counted against the 50-char limit.
            if(!TextUtils.isEmpty(mVideoTopic)){
                finalComment = "#" + mVideoTopic + "#" + comment;
            }

            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));

            mShareVideoInfo.setVideodesc(finalComment);
            mShareVideoPersenter.shareVideo(mShareVideoInfo);
        }
    }


    @Override
    public void onReqFailed(String msg) {
        mProgressDialog.dismiss();
        ToastUtils.show(msg);
    }

    @Override
    public void onReqSuccess() {
        mProgressDialog.dismiss();
        ToastUtils.show(getResources().getString(R.string.share_success));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Presenters are released before super.onDestroy, and the animator is cancelled so it
        // stops driving the icon.
        mShareVideoPersenter.release();
        mShareTopicPresenter.release();
        closeRefreshAnimation();
        super.onDestroy();
    }

    @Override
    public void onGetShareTopicFailed(String msg) {
        ToastUtils.show(msg);
        closeRefreshAnimation();
        mProgressDialog.dismiss();
    }

    private void closeRefreshAnimation() {
        if(mTopicRefreshAnimator != null){
            mTopicRefreshAnimator.cancel();
        }
    }

    @Override
    public void onGetShareTopicSuccess(List<String> tags) {
        // The list is refilled in place rather than replaced, keeping the instance given to the
        // tag layout in initView.
        mVideoTopicList.clear();
        mVideoTopicList.addAll(tags);
        mTagContainerLayout.setTags(mVideoTopicList);
        closeRefreshAnimation();
        mProgressDialog.dismiss();
    }

    private TagView.OnTagClickListener mOnTagClickListener = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {
            mVideoTopic = text;
        }

        @Override
        public void onTagLongClick(int position, String text) {
        }

        @Override
        public void onSelectedTagDrag(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the refresh icon and the change-topic text restart the spin, request new topics and
        // show the progress dialog, which the topic callbacks dismiss.
        if(id == R.id.iv_topic_change_status || id == R.id.tv_change_topic){
            startRefreshAnimation();
            mShareTopicPresenter.getShareTopic();
            mProgressDialog.show(R.string.reqing);
        }
    }

}
