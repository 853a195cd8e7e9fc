/*
 * Checks two rules that the recorder's screens depend on. The device's file list, fetched through
 * DeviceDataRepository, must yield every name whether the XML holds several file tags or just one.
 * TimeBarView.setFileList rearranges the list it is given in place. It sorts the files by start,
 * puts an empty mark before them and a live mark after, and gives each entry a type, a length and
 * grid counts in one-minute cells.
 */
package com.prilalio.wifirecorder;

import static org.junit.Assert.assertEquals;

import com.prilalio.libbase.bean.SnapShotVideoListBean;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.wifirecorder.timebar.FileItem.FileBean;
import com.prilalio.wifirecorder.timebar.TimeBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Dashcam;

/** The rules the recorder's screens rest on: the device's XML file list and the time bar's file positions. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {

    /**
     * Asks for up to 9999 entries from index 0, so a whole folder comes back in one call, and
     * blockingFirst waits for it.
     */
    private static List<String> names(String folder) {
        List<String> names = new ArrayList<>();
        for (SnapShotVideoListBean.EventEntity file : DeviceDataRepository.getInstance()
                .getSnapShotVideoList("192.168.1.1", "dir", folder, "all", "0", "9999", "backward").blockingFirst()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void fileListReadsSeveralFilesAndASingleOne() {
        Dashcam.reset();
        assertEquals(Dashcam.files("Photo"), names("Photo")); // two <file> tags
        assertEquals(Dashcam.files("Event"), names("Event")); // one <file> tag
        // The Event folder holds exactly one file, so the line above really covers the single-tag
        // case.
        assertEquals(1, Dashcam.files("Event").size());
    }

    /**
     * Only the name and the end time are set. The start is taken from the time in the name,
     * 08:00:00 for FILE20261217-080000F, which gives the 61 seconds checked below.
     */
    private static FileBean file(String name, String end) {
        FileBean bean = new FileBean();
        bean.setName(name);
        bean.setTime(end);
        return bean;
    }

    @Test
    public void timeBarOrdersFilesByStartBetweenTheEmptyAndLiveMarksOneCellAStartedMinute() {
        FileBean nine = file("/SD/Normal/FILE20261217-090000F.MP4", "2026-12-17 09:01:00");
        FileBean eight = file("/SD/Normal/FILE20261217-080000F.MP4", "2026-12-17 08:01:01");
        List<FileBean> list = new ArrayList<>(Arrays.asList(nine, eight));
        new TimeBarView(RuntimeEnvironment.getApplication()).setFileList(list);

        // The caller's own list grows from two files to four entries: the two files plus the empty
        // and live marks.
        assertEquals(4, list.size());
        assertEquals(Arrays.asList("empty", eight.getName(), nine.getName(), "live"),
                Arrays.asList(list.get(0).getName(), list.get(1).getName(), list.get(2).getName(), list.get(3).getName()));
        // The types are 2 for the empty mark, 0 for each file and 1 for the live mark.
        assertEquals(Arrays.asList(2, 0, 0, 1), Arrays.asList(list.get(0).getType(), eight.getType(), nine.getType(), list.get(3).getType()));
        // 08:00:00 to 08:01:01 is 61 seconds, held in milliseconds.
        assertEquals(61_000, eight.getItemTime());
        // Each cumulative count is the number of cells before its entry: empty 0, eight 1 after
        // the empty mark's one cell, nine 1+2=3, live 3+1=4.
        assertEquals(Arrays.asList(0L, 1L, 3L, 4L), Arrays.asList(list.get(0).getCumulantGridCount(),
                eight.getCumulantGridCount(), nine.getCumulantGridCount(), list.get(3).getCumulantGridCount()));
        // A file takes one cell for each minute it has started, so eight's 61 s covers two started
        // minutes and takes 2, while nine's 60 s takes 1. Each mark takes 1.
        assertEquals(Arrays.asList(1L, 2L, 1L, 1L), Arrays.asList(list.get(0).getItemGridCount(),
                eight.getItemGridCount(), nine.getItemGridCount(), list.get(3).getItemGridCount()));
        // The live mark starts where the last file ends and the empty mark ends where the first
        // file starts, so the bar has no gaps at its edges.
        assertEquals(nine.getEndTime(), list.get(3).getStartTime());
        assertEquals(eight.getStartTime(), list.get(0).getEndTime());
    }

    @Test
    public void timeBarNotYetLaidOutSurvivesItsFirstUpdate() {
        List<FileBean> list = new ArrayList<>(Arrays.asList(file("/SD/Normal/FILE20261217-080000F.MP4", "2026-12-17 08:01:01")));
        new TimeBarView(RuntimeEnvironment.getApplication()).setFileList(list);

        // The view was never measured. Running the main looper for a second lets any posted layout
        // work run, and the test passes as long as nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
