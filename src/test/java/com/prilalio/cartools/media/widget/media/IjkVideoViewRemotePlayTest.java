/*
 * Drives one live view through a full session: a start listener and a record-stop listener collect
 * their callbacks into lists, then the test starts a stream, records, pauses, resumes and stops.
 * Callbacks reach the lists only after the main looper is idled, so each check on a list follows
 * an idle() call.
 */
package com.prilalio.cartools.media.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Live view as the Wi-Fi live and remote playback screens use it: play, record, stop. */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewRemotePlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void liveStreamPlaysRecordsAndStops() throws Exception {
        IjkVideoViewRemotePlay view = new IjkVideoViewRemotePlay(RuntimeEnvironment.getApplication());
        // Each callback appends here, so the list sizes count how often the view reported a start
        // or a finished recording.
        final List<Boolean> started = new ArrayList<>();
        final List<Integer> recordStops = new ArrayList<>();
        view.setOnLiveListener(new IjkVideoViewRemotePlay.OnLiveListener() {
            @Override
            public void onStartLive() {
                started.add(true);
            }

            @Override
            public void onError(int code) {
            }
        });
        view.setOnRecordStopListener(recordStops::add);

        view.startLive("rtsp://127.0.0.1:6132/live");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, started.size());
        assertTrue(view.isPlaying());

        File record = new File(folder.getRoot(), "record.mp4");
        // A return of 0 from startRecord is what the test takes as a started recording; the cast
        // reaches IjkMediaPlayer's startRecord.
        assertEquals(0, ((IjkMediaPlayer) view.mMediaPlayer).startRecord(record.getPath(), 0, 0));
        view.mMediaPlayer.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recordStops.size());

        view.pause();
        assertTrue(view.isPause());
        view.resumePlay();
        assertTrue(view.isPlaying());

        // After stopPlay the view holds no player at all, so the field is checked for null as well
        // as the playing flag.
        view.stopPlay();
        assertFalse(view.isPlaying());
        assertEquals(null, view.mMediaPlayer);
    }
}
