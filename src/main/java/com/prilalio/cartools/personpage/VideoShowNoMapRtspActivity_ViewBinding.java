/*
 * Binds the activity's video view field: the constructor finds R.id.video_view in the given view,
 * which is the window's decor view when none is passed, and assigns it. unbind clears the field.
 */
package com.prilalio.cartools.personpage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;

public class VideoShowNoMapRtspActivity_ViewBinding implements Unbinder {
    private VideoShowNoMapRtspActivity target;

    public VideoShowNoMapRtspActivity_ViewBinding(VideoShowNoMapRtspActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoShowNoMapRtspActivity_ViewBinding(VideoShowNoMapRtspActivity target, View source) {
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoViewRemotePlay.class);
    }

    @Override
    public void unbind() {
        VideoShowNoMapRtspActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
    }
}
