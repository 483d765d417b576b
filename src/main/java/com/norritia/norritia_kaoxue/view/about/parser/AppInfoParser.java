/*
 * SAX handler that turns each `appinfo` element into an AppInfo2. The start tag builds a fresh
 * object from the element's first four attributes, and the matching end tag appends it to `apps`.
 * Other elements and character data are ignored, so `getApps()` is meant to be read after parsing
 * finishes.
 */
package com.norritia.norritia_kaoxue.view.about.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.view.about.model.AppInfo2;

public class AppInfoParser extends DefaultHandler {
	private List<AppInfo2> apps = new ArrayList<AppInfo2>();
	AppInfo2 current = new AppInfo2();

	public List<AppInfo2> getApps() {
		return apps;
	}

	public void startDocument() {

	}

	public void startElement(String namespaceURL, String localName,
			String qName, Attributes atts) {
		if (qName.equals("appinfo")) {
			// attributes by position: name, signature, icon path, downloads
			current = new AppInfo2();
			// Attributes are taken by index, not by name, so the XML must list them in the order
			// name, signature, icon, downloads.
			current.setName(atts.getValue(0));
			current.setSignature(atts.getValue(1));
			// The icon attribute is a path, joined onto `AppConfig.BASE_URL` to form the URL that
			// AdapterApp later loads.
			current.setIconUrl(AppConfig.BASE_URL
					+ atts.getValue(2));
			current.setDownloads(atts.getValue(3));
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		// Tags are matched on `qName`, so a namespace-prefixed `appinfo` tag would not be picked
		// up.
		if (qName.equals("appinfo")) {
			apps.add(current);
		}
	}

	public void characters(char[] ch, int start, int length) {

	}
}
