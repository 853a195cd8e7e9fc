/*
 * Models a Gson-parsed menu tree: the "LIST" object holds an "Item" array, each item has a
 * command, a name and an optional "MenuList" of options, and each option carries an id and an
 * index. List and string getters substitute empty values for absent data, while getListBean and
 * getMenuBean may return null.
 */
package com.prilalio.wifibean.lianyongWifiBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 联永菜单bean
 *
 */
public class MenuItemBean {
    //列表
    private ListBean LIST;

    /**
     * Gson binds the LIST field by its literal name, so the reply must use the key "LIST".
     */
    public ListBean getListBean() {
        return LIST;
    }

    public void setListBean(ListBean LIST) {
        this.LIST = LIST;
    }

    public static class ListBean {
        @SerializedName("Item")
        private List<ItemBean> itemList;

        public List<ItemBean> getItemList() {
            return itemList == null ? new ArrayList<>() : itemList;
        }

        public void setItemList(List<ItemBean> itemList) {
            this.itemList = itemList;
        }

        public static class ItemBean {
            @SerializedName("Cmd")
            private String cmd;
            @SerializedName("Name")
            private String name;
            @SerializedName("MenuList")
            private MenuListBean menuList;

            public String getCmd() {
                return cmd == null ? "" : cmd;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns null when the item had no "MenuList", so callers must check it before
             * calling getOptionList.
             */
            public MenuListBean getMenuBean() {
                return menuList;
            }

            public void setMenuBean(MenuListBean MenuList) {
                this.menuList = MenuList;
            }

            public static class MenuListBean {
                @SerializedName("Option")
                private List<OptionBean> option;

                /**
                 * A missing "Option" array gives a fresh empty list on each call; changes to that
                 * list are not stored back.
                 */
                public List<OptionBean> getOptionList() {
                    return option == null ? new ArrayList<>() : option;
                }

                public void setOptionList(List<OptionBean> option) {
                    this.option = option;
                }

                public static class OptionBean {
                    /**
                     * Both option values stay as strings exactly as received; neither is converted
                     * to a number here.
                     */
                    @SerializedName("Id")
                    private String id;
                    @SerializedName("Index")
                    private String index;

                    public String getId() {
                        return id == null ? "" : id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getIndex() {
                        return index == null ? "" : index;
                    }

                    public void setIndex(String index) {
                        this.index = index;
                    }
                }
            }
        }
    }
}
