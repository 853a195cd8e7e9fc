// Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib.XmlToJson): converts an XML text into an
// org.json JSONObject, the way the app's callers read it:
// - the root element is the one top-level key; attributes and child elements become keys;
// - an element with only text becomes that text (a string); text beside attributes or children
//   goes under "content";
// - a repeated element becomes an array, as does one whose path was given to forceList
//   ("/root/child/tag"); text-only items of an array are {"content": text} objects, the shape the
//   dashcam beans (AllCommandStatusBean.ContentBean) map.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

public class XmlToJson {
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final String xml;
        private final Set<String> forcedLists = new HashSet<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        public Builder forceList(String path) {
            forcedLists.add(path);
            return this;
        }

        /** Throws IllegalArgumentException when the text is not well-formed XML. */
        public XmlToJson build() {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                JSONObject root = new JSONObject();
                int event = parser.next();
                while (event != XmlPullParser.START_TAG) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        throw new IllegalArgumentException("no root element");
                    }
                    event = parser.next();
                }
                String name = parser.getName();
                put(root, name, readElement(parser, "/" + name), "/" + name);
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Reading to the end makes trailing junk fail the parse.
                }
                return new XmlToJson(root);
            } catch (XmlPullParserException | IOException | JSONException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        /** Reads from a START_TAG to its END_TAG; returns a String or a JSONObject. */
        private Object readElement(XmlPullParser parser, String path)
                throws XmlPullParserException, IOException, JSONException {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String child = parser.getName();
                    String childPath = path + "/" + child;
                    put(object, child, readElement(parser, childPath), childPath);
                } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
                        || event == XmlPullParser.ENTITY_REF) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("unclosed element " + path);
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put(CONTENT, content);
            }
            return object;
        }

        private void put(JSONObject parent, String key, Object value, String path) throws JSONException {
            Object existing = parent.opt(key);
            if (existing == null && !forcedLists.contains(path)) {
                parent.put(key, value);
                return;
            }
            JSONArray array;
            if (existing instanceof JSONArray) {
                array = (JSONArray) existing;
            } else {
                array = new JSONArray();
                if (existing != null) {
                    array.put(asItem(existing));
                }
                parent.put(key, array);
            }
            array.put(asItem(value));
        }

        private Object asItem(Object value) throws JSONException {
            return value instanceof String ? new JSONObject().put(CONTENT, value) : value;
        }
    }
}
