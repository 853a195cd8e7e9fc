package com.prilalio.cartools.personpage.bean;

import java.util.List;

/**
 * Reply of the event videos (error, reason, result).
 */
public class EventVideoBean {

    private int error;
    private String reason;
    private ResultBean result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A page of event videos.
     */
    public static class ResultBean {

        private int offset;
        private int count;
        private List<EventlistBean> eventlist;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<EventlistBean> getEventlist() {
            return eventlist;
        }

        public void setEventlist(List<EventlistBean> eventlist) {
            this.eventlist = eventlist;
        }
    }
}
