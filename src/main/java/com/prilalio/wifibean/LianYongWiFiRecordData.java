/*
 * Supplies one shared set of camera setting options and converts between their display labels,
 * numeric indexes and resolution strings. The resolution, record length and collision lists are
 * each cleared and refilled on every call, so every caller gets the same list object and a kept
 * reference is rebuilt by the next call. It also reads a success flag from a JSON command reply.
 */
package com.prilalio.wifibean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LianYongWiFiRecordData {

    /**
     * Created lazily by getInstance under a class lock.
     */
    private static LianYongWiFiRecordData sInstance;
    private List<String> videoResolutionList = new ArrayList<>();
    private List<String> recordLengthList = new ArrayList<>();
    public List<String> collisionList = new ArrayList<>();

    public static LianYongWiFiRecordData getInstance() {
        if (sInstance == null) {

            synchronized (LianYongWiFiRecordData.class) {
                if (sInstance == null)
                    sInstance = new LianYongWiFiRecordData();

            }
        }
        return sInstance;
    }

    ///////////////////////////////视频分辨率///////////////////////////////////

    public List<String> getVideoResolutionFpsList() {
        // Refilled on each call so the list holds exactly these two labels, whatever a caller
        // added before.
        videoResolutionList.clear();
        videoResolutionList.add("1080P30FPS");
        videoResolutionList.add("720P30FPS");
        return videoResolutionList;
    }

    /**
     * Unknown labels fall back to the same value as "720P30FPS". A null argument throws
     * NullPointerException from the string switch.
     */
    public int getIndexForVideoResolution(String str) {
        switch (str) {
            case "1080P30FPS":
                return 11;
            case "720P30FPS":
                return 15;
        }
        return 15;
    }

    /**
     * Turns a "width*height" string into its label, e.g. "1280*720" gives "720P30FPS"; anything
     * else gives "1080P30FPS".
     */
    public String getVideoResolutionText(String str) {
        switch (str) {
            case "1920*1080":
                return "1080P30FPS";
            case "1280*720":
                return "720P30FPS";
        }
        return "1080P30FPS";
    }

    /////////////////////////////////录像时长///////////////////////////////////

    public List<String> getRecordLengthList() {
        recordLengthList.clear();
        recordLengthList.add("1分钟");
        recordLengthList.add("3分钟");
        recordLengthList.add("5分钟");
        return recordLengthList;
    }

    /**
     * Indexes here start at 1, unlike the collision indexes, which start at 0; unknown labels give
     * 1.
     */
    public int getIndexForRecordLength(String str) {
        switch (str) {
            case "1分钟":
                return 1;
            case "3分钟":
                return 2;
            case "5分钟":
                return 3;
        }
        return 1;
    }

    public String getRecordLengthForIndex(int index) {
        switch (index) {
            case 1:
                return "1分钟";
            case 2:
                return "3分钟";
            case 3:
                return "5分钟";
        }
        return "1分钟";
    }

    /////////////////////////////////碰撞灵敏度///////////////////////////////////
    public List<String> getCollisionList() {
        collisionList.clear();
        collisionList.add("关");
        collisionList.add("低");
        collisionList.add("中");
        collisionList.add("高");
        return collisionList;
    }

    public int getIndexForCollisionText(String text) {
        switch (text) {
            case "关":
                return 0;
            case "低":
                return 1;
            case "中":
                return 2;
            case "高":
                return 3;
        }
        return 0;
    }

    /**
     * Inverse of getIndexForCollisionText; any index outside 0 to 3 gives "关".
     */
    public String getCollisionTextForIndex(int i) {
        switch (i) {
            case 0:
                return "关";
            case 1:
                return "低";
            case 2:
                return "中";
            case 3:
                return "高";
        }
        return "关";
    }


    /**
     * Returns true only when the reply has a "Function" object whose "Status" string is "0", e.g.
     * {"Function":{"Status":"0"}}. A missing key or wrong type throws inside the try, is logged,
     * and gives false, as does a null reply.
     */
    public boolean getCmdFunctionStatus(JSONObject jObj) {
        try {
            if (jObj == null)
                return false;
            JSONObject obj = jObj.getJSONObject("Function");
            return obj.getString("Status").equals("0");
        } catch (Exception e) {
            Log.d("tqm", "getCmdFunctionStatus: " + e.getMessage());
        }
        return false;
    }


}
