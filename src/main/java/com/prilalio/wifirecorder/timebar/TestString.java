/*
 * Supplies a fixed recording list for the time bar by parsing an embedded JSON literal with Gson
 * into a FileItem. The literal has a name field, an amount field and a file array, and each entry
 * in the array carries attr, format, name, size and time. Gson binds each key to the matching
 * field of FileItem or its nested entry type and skips any key that has no matching field. Each
 * call parses the text again, so every caller gets its own objects and can change them without
 * affecting other callers.
 */
package com.prilalio.wifirecorder.timebar;

import com.google.gson.Gson;

/**
 * Holds no state, so its one static method can be called from anywhere that needs sample data
 * without creating an instance.
 */
public class TestString {

    /**
     * Returns thirty file entries in the order they are written, and that order is not sorted. The
     * first twenty-one run downward from the newest clock stamp in one-minute steps. A run of
     * names with other day parts follows in mixed order, and the last entry picks up the first run
     * again. Code that groups or sorts files by name or time therefore gets unordered input here,
     * including one name whose stamp part is shorter than the others.
     */
    public static FileItem getFileItems() {
        // In every entry except the first, the time value is sixty seconds after the clock part of
        // the name; for example, a name ending 152027 pairs with 15:21:27. Those entries have
        // sizes close to 100,000,000 bytes, about 1.67 MB per second. The first entry instead
        // spans seventeen seconds and holds 29,097,984 bytes, about 1.71 MB per second, which fits
        // the same rate. Every attr is RW and every format is TS. The tab and newline escapes only
        // indent the text, and Gson ignores that whitespace. If the literal is edited into invalid
        // JSON, fromJson throws JsonSyntaxException when the method is called.
        return new Gson().fromJson("{\n" +
                "\t\"__name\": \"Normal\",\n" +
                "\t\"amount\": 255,\n" +
                "\t\"file\": [{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-152127.TS\",\n" +
                "\t\t\t\"size\": 29097984,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:21:44\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-152027.TS\",\n" +
                "\t\t\t\"size\": 100125040,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:21:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151927.TS\",\n" +
                "\t\t\t\"size\": 100135568,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:20:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151827.TS\",\n" +
                "\t\t\t\"size\": 100154180,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:19:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151727.TS\",\n" +
                "\t\t\t\"size\": 100140268,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:18:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151627.TS\",\n" +
                "\t\t\t\"size\": 100153992,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:17:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151527.TS\",\n" +
                "\t\t\t\"size\": 100330148,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:16:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151427.TS\",\n" +
                "\t\t\t\"size\": 100145156,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:15:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151327.TS\",\n" +
                "\t\t\t\"size\": 100138200,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:14:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151227.TS\",\n" +
                "\t\t\t\"size\": 100093080,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:13:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151127.TS\",\n" +
                "\t\t\t\"size\": 100163768,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:12:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-151027.TS\",\n" +
                "\t\t\t\"size\": 100121656,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:11:27\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150926.TS\",\n" +
                "\t\t\t\"size\": 100297624,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:10:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150826.TS\",\n" +
                "\t\t\t\"size\": 100091200,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:09:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150726.TS\",\n" +
                "\t\t\t\"size\": 100107744,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:08:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150626.TS\",\n" +
                "\t\t\t\"size\": 100101728,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:07:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150526.TS\",\n" +
                "\t\t\t\"size\": 100157752,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:06:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150426.TS\",\n" +
                "\t\t\t\"size\": 100069956,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:05:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150326.TS\",\n" +
                "\t\t\t\"size\": 100116768,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:04:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150226.TS\",\n" +
                "\t\t\t\"size\": 100107368,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:03:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210421-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-21 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210422-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-22 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210418-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-18 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210417-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-17 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210416-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-16 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210414-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-14 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210415-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-15 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-210413-150126.TS\",\n" +
                "\t\t\t\"size\": 100116956,\n" +
                "\t\t\t\"time\": \"2021-04-13 15:02:26\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"attr\": \"RW\",\n" +
                "\t\t\t\"format\": \"TS\",\n" +
                "\t\t\t\"name\": \"/mnt/mmc/Normal/CH1/CH1-20210420-150026.TS\",\n" +
                "\t\t\t\"size\": 100104548,\n" +
                "\t\t\t\"time\": \"2021-04-20 15:01:26\"\n" +
                "\t\t}\n" +
                "\t]\n" +
                "}", FileItem.class);
    }
}
