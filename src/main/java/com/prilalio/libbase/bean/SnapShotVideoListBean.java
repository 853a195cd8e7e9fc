package com.prilalio.libbase.bean;

import java.util.List;

/**
 * File list of the recorder (Cfg.cgi), one entry per file.
 */
public class SnapShotVideoListBean {

    private List<EventEntity> file;

    public List<EventEntity> getFile() {
        return file;
    }

    public void setFile(List<EventEntity> file) {
        this.file = file;
    }

    /**
     * A file of the recorder; time as "yyyy-MM-dd HH:mm:ss", size in bytes.
     */
    public static class EventEntity {

        private String name;
        private String format;
        private String size;
        private String attr;
        private String time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
