/*
 * Loads the saved login settings in two steps: getXml reads the whole file as a UTF-8 string, then
 * parseXml walks it with a pull parser and copies the three attributes of each Item element into
 * public fields. Call getXml first and pass its result to parseXml; neither step catches errors,
 * so a missing file or malformed XML reaches the caller.
 */
package com.MeldeRix.entity;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Reads the config file that AcLogin.writeToXML writes. */
public class ConfigXml {
	public String server;
	public String username;
	public String password;

	public String getXml(String fileName) throws Exception {
		return new String(Files.readAllBytes(Paths.get(fileName)), "UTF-8");
	}

	/** Takes the Item element's attributes; the parser unescapes them. */
	public void parseXml(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Every Item start tag overwrites all three fields, so when there are several Items, the
		// last one wins; an attribute that is absent becomes null.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && "Item".equals(parser.getName())) {
				server = parser.getAttributeValue(null, "server");
				username = parser.getAttributeValue(null, "username");
				password = parser.getAttributeValue(null, "password");
			}
		}
	}
}
