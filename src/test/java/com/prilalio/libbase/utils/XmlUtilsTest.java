/*
 * Feeds XmlUtils.convertXmlToJson the kinds of XML reply the dashcam sends and checks the JSON
 * against the Gson beans that read it. A single command reply keeps its root element as the top
 * key. An all-settings reply must turn its repeated Cmd and Status tags into parallel lists
 * matched by index. A size list must keep every item with its fields. Malformed or empty XML must
 * give null.
 */
package com.prilalio.libbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.prilalio.wifibean.lianyongWifiBean.AllCommandStatusBean;
import com.prilalio.wifibean.lianyongWifiBean.AllVideoSizeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashcam answers its numbered commands in XML; XmlUtils turns the replies into the JSON its callers read. */
@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

    @Test
    public void dashcamRepliesBecomeTheJsonTheirReadersMap() throws Exception {
        JSONObject reply = XmlUtils.convertXmlToJson("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
                + "<Function>\n<Cmd>3001</Cmd>\n<Status>0</Status>\n</Function>");
        assertEquals("0", reply.getJSONObject("Function").getString("Status"));

        // The all-settings reply repeats Cmd/Status pairs, read by position (SettingActivity).
        String settings = XmlUtils.convertXmlToJson("<Function><Cmd>2002</Cmd><Status>1</Status>"
                + "<Cmd>2007</Cmd><Status>0</Status></Function>").toString();
        // Repeated sibling tags are gathered into lists. Index 1 of the Cmd list and index 1 of
        // the Status list belong to the same setting, here 2007 with status 0.
        AllCommandStatusBean.ListBean function = new Gson().fromJson(settings, AllCommandStatusBean.class).getFunction();
        assertEquals("2007", function.getCmdList().get(1).getContent());
        assertEquals("0", function.getStatusList().get(1).getContent());

        String sizes = XmlUtils.convertXmlToJson("<LIST><Item><Index>0</Index><Name>1080P</Name>"
                + "<FrameRate>30</FrameRate></Item><Item><Index>1</Index><Name>720P</Name></Item></LIST>").toString();
        AllVideoSizeBean.ListBean list = new Gson().fromJson(sizes, AllVideoSizeBean.class).getListBean();
        // The second item has no FrameRate yet both items are listed, so a missing child does not
        // drop its item.
        assertEquals(2, list.getItemList().size());
        assertEquals("30", list.getItemList().get(0).getFrameRate());
        assertEquals("720P", list.getItemList().get(1).getName());
    }

    @Test
    public void malformedOrEmptyXmlGivesNull() {
        assertNull(XmlUtils.convertXmlToJson("<Function><Cmd>3001</Function>"));
        assertNull(XmlUtils.convertXmlToJson(""));
        // convertXmlToList answers an unclosed list with the text "null", not a null reference, so
        // its callers must compare strings.
        assertEquals("null", XmlUtils.convertXmlToList("<LIST><Item>", "/LIST/Item"));
    }
}
