/*
 * Models a Gson-parsed list of video size entries: the top-level "LIST" object wraps an "Item"
 * array of VideoBean records, each with index, name, frame rate, type and size as strings. The
 * nested getters fall back to an empty list or empty string, except getListBean, which returns
 * null when "LIST" is absent.
 */
package com.prilalio.wifibean.lianyongWifiBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 联永AllVideoSize解析bean
 *
 */
public class AllVideoSizeBean {
    //列表
    private ListBean LIST;

    /**
     * Gson fills the LIST field by its own name, so the JSON key must be exactly "LIST"; renaming
     * the field would stop it being parsed.
     */
    public ListBean getListBean() {
        return LIST;
    }

    public void setListBean(ListBean LIST) {
        this.LIST = LIST;
    }

    public static class ListBean {
        @SerializedName("Item")
        private List<VideoBean> itemList;

        public List<VideoBean> getItemList() {
            return itemList == null ? new ArrayList<>() : itemList;
        }

        public void setItem(List<VideoBean> itemList) {
            this.itemList = itemList;
        }

        public static class VideoBean {
            /**
             * All five fields are kept as raw strings, so callers must parse numeric values such
             * as the index or frame rate themselves.
             */
            @SerializedName("Index")
            private String index;
            @SerializedName("Name")
            private String name;
            @SerializedName("FrameRate")
            private String frameRate;
            @SerializedName("Type")
            private String type;
            @SerializedName("Size")
            private String size;

            public String getFrameRate() {
                return frameRate == null ? "" : frameRate;
            }

            public void setFrameRate(String frameRate) {
                this.frameRate = frameRate;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSize() {
                return size == null ? "" : size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getIndex() {
                return index == null ? "" : index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
