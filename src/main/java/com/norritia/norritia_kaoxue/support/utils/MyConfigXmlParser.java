/*
 * Pulls two values from an XML stream read as UTF-8 and returns them as an array, scanning start
 * tags in document order.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the remote version file: {@code <version>} and {@code <appName>}.
 */
public class MyConfigXmlParser {

    private static MyConfigXmlParser instance;

    public static synchronized MyConfigXmlParser getInstance() {
        if (instance == null) {
            instance = new MyConfigXmlParser();
        }
        return instance;
    }

    /**
     * Returns {version, appName}; a missing element gives "".
     */
    public String[] parseByStream(InputStream in) throws Exception {
        String[] ret = {"", ""};
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev == XmlPullParser.START_TAG) {
                if ("version".equals(parser.getName())) {
                    // Names match anywhere in the document and are case-sensitive, and a later
                    // element of the same name overwrites an earlier one. nextText needs text-only
                    // content, so a nested tag makes it throw to the caller.
                    ret[0] = parser.nextText().trim();
                } else if ("appName".equals(parser.getName())) {
                    ret[1] = parser.nextText().trim();
                }
            }
        }
        return ret;
    }
}
