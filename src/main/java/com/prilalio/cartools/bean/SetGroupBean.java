/*
 * Holds a named group whose setList contains Setlist entries. Each Setlist keeps its title,
 * command, UI kind, interaction kind and current value as strings, plus a list of Range choices.
 * Range is a sibling nested class, not nested inside Setlist, so other code refers to it as
 * SetGroupBean.Range. Every field is text, so numeric settings stay as strings until a caller
 * converts them.
 */
package com.prilalio.cartools.bean;

import java.util.List;

/**
 * A group of device settings (ParamCmd).
 */
public class SetGroupBean {

    private String typeName;
    /**
     * Stores the list object passed to setSetList as it is; no copy is made, so later changes to
     * that list show up here.
     */
    private List<Setlist> setList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Setlist> getSetList() {
        return setList;
    }

    public void setSetList(List<Setlist> setList) {
        this.setList = setList;
    }

    /**
     * One setting: title, command, ui kind, interaction kind, value and its choices.
     */
    public static class Setlist {

        private String setTitle;
        private String settingName;
        /**
         * cmdType, uiType and interactionType are free strings; no enum or check limits their
         * values here.
         */
        private String cmdType;
        private String uiType;
        private String interactionType;
        /**
         * Nothing here checks that this value matches the key or value of any Range entry.
         */
        private String value;
        /**
         * Null until setRange is called.
         */
        private List<Range> range;

        public String getSetTitle() {
            return setTitle;
        }

        public void setSetTitle(String setTitle) {
            this.setTitle = setTitle;
        }

        public String getSettingName() {
            return settingName;
        }

        public void setSettingName(String settingName) {
            this.settingName = settingName;
        }

        public String getCmdType() {
            return cmdType;
        }

        public void setCmdType(String cmdType) {
            this.cmdType = cmdType;
        }

        public String getUiType() {
            return uiType;
        }

        public void setUiType(String uiType) {
            this.uiType = uiType;
        }

        public String getInteractionType() {
            return interactionType;
        }

        public void setInteractionType(String interactionType) {
            this.interactionType = interactionType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<Range> getRange() {
            return range;
        }

        public void setRange(List<Range> range) {
            this.range = range;
        }
    }
    /**
     * One choice of a setting.
     */
    public static class Range {

        /**
         * Keeps both key and value as strings; this class does not decide which one is displayed
         * and which one is sent.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
