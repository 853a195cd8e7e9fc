/*
 * Singleton that hands out fixed option lists for resolution, recording length and collision
 * sensitivity. Each getter clears and refills its own list before returning it, so callers share
 * one list object per option and always see exactly the fixed entries after a call.
 */
package com.prilalio.wifibean;

import java.util.ArrayList;
import java.util.List;

public class MasterHaiSiData {

    private static MasterHaiSiData sInstance;
    private List<String> fenbianlvlist = new ArrayList<>();
    private List<String> luxiangshichanglist = new ArrayList<>();
    private List<String> pengzhuanglinmindulist = new ArrayList<>();

    /**
     * Lazily creates the one instance, checking again under the class lock so two threads cannot
     * both create it.
     */
    public static MasterHaiSiData getInstance() {
        if (sInstance == null) {

            synchronized (MasterHaiSiData.class) {
                if (sInstance == null)
                    sInstance = new MasterHaiSiData();

            }
        }
        return sInstance;
    }

    public List<String> getFenBianLvDate() {
        fenbianlvlist.clear();
        fenbianlvlist.add("1080P30FPS");
        fenbianlvlist.add("1440P30FPS");
        fenbianlvlist.add("2160P30FPS");
        return fenbianlvlist;
    }

    public List<String> getLuXiangShiChangListDate() {
        luxiangshichanglist.clear();
        luxiangshichanglist.add("1分钟");
        luxiangshichanglist.add("2分钟");
        luxiangshichanglist.add("3分钟");
        return luxiangshichanglist;
    }

    public List<String> getPengZhuangLingMinDuListDate() {
        pengzhuanglinmindulist.clear();
        pengzhuanglinmindulist.add("关");
        pengzhuanglinmindulist.add("低");
        pengzhuanglinmindulist.add("中");
        pengzhuanglinmindulist.add("高");
        return pengzhuanglinmindulist;
    }

}
