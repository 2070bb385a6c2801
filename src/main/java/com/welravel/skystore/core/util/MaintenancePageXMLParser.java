/*
 * Extracts the text of h1 and h2 elements from a maintenance-page document held in bytes into a
 * MaintenanceInfo. parseMaintenancePage walks every parser event, matches tag names
 * case-insensitively, and lets getText advance the same parser past each matched element.
 */
package com.welravel.skystore.core.util;

import android.util.Xml;

import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import lua.StringLookup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MaintenancePageXMLParser {

    public MaintenancePageXMLParser(){}

	public MaintenanceInfo parseMaintenancePage(byte[] stream) throws IOException, XmlPullParserException{
		MaintenanceInfo maintenanceInfo = new MaintenanceInfo();

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(stream), StringLookup.get(577));
		// Reads to the end of the document. Closing tags of h1/h2 are consumed by getText.
		while(parser.next() != XmlPullParser.END_DOCUMENT){
			if(parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
			String name = parser.getName();
			// When h1 or h2 occurs more than once, each later match overwrites the earlier value.
			if(name.toLowerCase().equals("h1")){
				maintenanceInfo.h1 = getText(parser);
			}else if(name.toLowerCase().equals("h2")){
				maintenanceInfo.h2 = getText(parser);
			}
			// Any other element is descended into, so h1/h2 nested inside it are read.
		}
		return maintenanceInfo;
	}

    /**
     * Expects the parser on a START_TAG: the first next() moves to the content, and the second
     * lands on the END_TAG only when the element holds a single text node.
     */
    String getText(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.next();
        String text = parser.getText();
        parser.next();
        return text;
    }

	void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Counts nesting from the current START_TAG: for <a><b/></a>, b's start raises depth to 2,
		// its end drops it to 1 and a's end to 0, leaving the parser on a's END_TAG.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
                case XmlPullParser.END_DOCUMENT:
                    depth = 0;
                    break;
			}
		}
    }
}
