package com.prilalio.cartools.bean;

import java.util.List;

/**
 * Cloud recording time line of a day: the kind of cloud and the recorded slices.
 */
public class TimeLineBean {

    private int cloudType;
    private List<TimeSliceBean> timeLine;

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public List<TimeSliceBean> getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(List<TimeSliceBean> timeLine) {
        this.timeLine = timeLine;
    }

    /**
     * A recorded slice, start and end in seconds.
     */
    public static class TimeSliceBean {

        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
