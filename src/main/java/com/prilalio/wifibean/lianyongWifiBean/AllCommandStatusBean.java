/*
 * Models a Gson-parsed reply whose "Function" object holds two lists, "Cmd" and "Status", each
 * made of entries with a single content string. Missing lists and content are read back as empty
 * values instead of null, but getFunction itself still returns null when "Function" is absent.
 */
package com.prilalio.wifibean.lianyongWifiBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 联永AllCommandStatus解析bean
 *
 */
public class AllCommandStatusBean {
    //列表
    private ListBean Function;

    public ListBean getFunction() {
        return Function;
    }

    /**
     * Despite its name, this setter writes the same field that getFunction reads.
     */
    public void setList(ListBean Function) {
        this.Function = Function;
    }

    public static class ListBean {
        @SerializedName("Cmd")
        private List<ContentBean> cmdList;
        @SerializedName("Status")
        private List<ContentBean> statusList;

        /**
         * A missing list yields a new empty list on each call, so items added to it are not kept
         * in the bean.
         */
        public List<ContentBean> getCmdList() {
            return cmdList == null ? new ArrayList<>() : cmdList;
        }

        public void setCmdList(List<ContentBean> cmdList) {
            this.cmdList = cmdList;
        }

        public List<ContentBean> getStatusList() {
            return statusList == null ? new ArrayList<>() : statusList;
        }

        public void setStatusList(List<ContentBean> statusList) {
            this.statusList = statusList;
        }

        public static class ContentBean {
            private String content;

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
