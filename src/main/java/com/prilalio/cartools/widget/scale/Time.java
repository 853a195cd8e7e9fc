/*
 * Mutable holder of one span: start and end as longs, a channel number and a thumbnail URL string,
 * each set independently through its own setter.
 */
package com.prilalio.cartools.widget.scale;

/**
 * One recorded span of a time line, in milliseconds.
 */
public class Time {

    private String thumb_url;
    private int channel;
    /**
     * start and end are set separately; nothing here requires start to be at most end.
     */
    private long start;
    private long end;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
