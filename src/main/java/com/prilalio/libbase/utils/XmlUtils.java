/*
 * Static helpers that convert an XML string to JSON with the XmlToJson library, logging and
 * swallowing any parse error.
 */
package com.prilalio.libbase.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;

/**
 * xml 解析工具类
 */
public class XmlUtils {

    private XmlUtils() {
    }

    /**
     * 将 XML 字符串转换为 JSONObject，失败或为空时返回 null
     *
     * @param xml
     * @return
     */
    @Nullable
    public static JSONObject convertXmlToJson(String xml) {
        // TextUtils.isEmpty treats null and "" alike, so both return null without parsing.
        if (!TextUtils.isEmpty(xml)) {
            try {
                XmlToJson xmlToJson = new XmlToJson.Builder(xml).build();
                return xmlToJson.toJson();
            } catch (Exception e) {
                LogUtil.d("xmlUtils", e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * 将 XML 字符串转换为 JSON 字符串，指定标签强制解析为数组；失败或为空时返回 "null"
     *
     * @param xml
     * @param xmlTagName 强制作为数组的标签路径
     * @return
     */
    @Nullable
    public static String convertXmlToList(String xml, String xmlTagName) {
        if (!TextUtils.isEmpty(xml)) {
            try {
                // forceList makes the element at that tag path an array even when it occurs once,
                // so callers always get a list to iterate.
                XmlToJson xmlToJson = new XmlToJson.Builder(xml).forceList(xmlTagName).build();
                return xmlToJson.toString();
            } catch (Exception e) {
                LogUtil.d("xmlUtils", e.getMessage());
                // Failure and empty input both return the four-letter text null rather than a Java
                // null, unlike convertXmlToJson.
                return "null";
            }
        }
        return "null";
    }
}
