package com.prilalio.cartools.widget.scale;

/**
 * One cloud video clip of a time line (server fields).
 */
public class Video {

    private int channle;
    private int play_duration;
    private long start_time;
    private long end_time;
    private int file_size;
    private int frame_cnt;
    private String thumb_url;
    private String url;

    public void setChannle(int channle) {
        this.channle = channle;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setFrame_cnt(int frame_cnt) {
        this.frame_cnt = frame_cnt;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
