/*
 * Checks how FileBean.initTimeMillis turns a recorder file's name and time into a span on the time
 * bar for three name forms, and that StartTimeComparator orders beans by their start.
 */
package com.prilalio.wifirecorder.timebar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A recorder file's span on the time bar: start from the stamp in its name, end from its time. */
public class FileItemTest {

    @Test
    public void fileSpanComesFromNameAndTimeAndSortsByStart() {
        List<FileItem.FileBean> files = TestString.getFileItems().getFile();
        FileItem.FileBean first = files.get(0);
        first.initTimeMillis(first.getName(), first.getTime(), 0);

        assertEquals(TimeUtil.timeMillis("2021-04-20 15:21:27", TimeUtil.FORMAT), first.getStartTime());
        // The span runs from the stamp in the name to the file's time, 17 s later, so the item
        // time is 17000 ms.
        assertEquals(17000, first.getItemTime());
        first.onProgressChange(5000);
        // Progress is an offset from the start: 5000 ms in gives the start plus 5000.
        assertEquals(first.getStartTime() + 5000, first.getProgressTime());

        FileItem.FileBean earlier = new FileItem.FileBean();
        // This overload takes the start and end in milliseconds; earlier ends where first starts,
        // so sorting puts it first.
        earlier.initTimeMillis(first.getStartTime() - 60000, first.getStartTime(), 0);
        List<FileItem.FileBean> list = Arrays.asList(first, earlier);
        Collections.sort(list, new FileItem.FileBean.StartTimeComparator());
        assertEquals(earlier, list.get(0));
    }

    @Test
    public void fileNamedByTimeAndNumberStartsAtThatTime() {
        FileItem.FileBean file = new FileItem.FileBean();
        // The 152127 in the name is read as 15:21:27 on the date of the time argument.
        file.initTimeMillis("/mnt/mmc/Normal/CH1/152127_001.TS", "1970-01-01 15:21:44", 0);

        assertEquals(TimeUtil.timeMillis("1970-01-01 15:21:27", TimeUtil.FORMAT), file.getStartTime());
    }

    @Test
    public void fileNamedByYearDayAndNumberStartsThatDay() {
        FileItem.FileBean file = new FileItem.FileBean();
        // A name with a year and month-day but no clock time starts at midnight of that day, 60 s
        // before the file's time.
        file.initTimeMillis("/mnt/mmc/Normal/CH1/2026_1217_001.TS", "2026-12-17 00:01:00", 0);

        assertEquals(TimeUtil.timeMillis("2026-12-17 00:00:00", TimeUtil.FORMAT), file.getStartTime());
    }
}
