package com.melsanex.data.xml;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * Wraps the XML Pull Parser API.
 *
 * 
 */

public class EpocXMLParser {
	/**
	 * Created on first use and shared by every instance.
	 */
	static XmlPullParserFactory factory = null;
	XmlPullParser parser = null;
	static final int INVALID = -1;
	static final String NULLPARSERMSG = "Null Parser Error";

	
	public EpocXMLParser (Reader in)throws XmlPullParserException {
		parser = getFactory().newPullParser();
        // With namespaces off, getName returns tag names with any prefix as written.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in);
	}
	
	private XmlPullParserFactory getFactory() throws XmlPullParserException {
		
		if (factory == null) {
			factory = XmlPullParserFactory.newInstance();
		}
		return factory;
	}

	/**
	 * Drops only the parser; the Reader stays open and belongs to the caller. Afterwards the
	 * advancing methods throw and the getters return null or 0.
	 */
	public void close() {
		if (parser != null)
			parser = null;
	}

	public int next() throws XmlPullParserException, IOException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);
		
		return parser.next();
	}

	public String getName() {
		return (parser != null) ? parser.getName() : null;
	}
	
	public int nextTag() throws XmlPullParserException, IOException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);
		
		return parser.nextTag();
	}

	public String getText() {
		return (parser != null) ? parser.getText() : null;
	}

	public int getAttributeCount() {
		return (parser != null) ? parser.getAttributeCount() : 0;
	}

	public String getAttributeName(int i) {
		return (parser != null) ? parser.getAttributeName(i) : null;
	}

	public String getAttributeValue(int i) {
		return (parser != null) ? parser.getAttributeValue(i) : null;
	}
	
	public int getEventType() throws XmlPullParserException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);
		
		return parser.getEventType();
	}
	
	/**
	 * Advances through the stream until the first tag with the given name is found
	 * and returns its text if the event right after it is a text event.
	 * @param tagname
	 * @return the text value directly under the tag with the given name, or null
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String getTextUnderNextNamedTag(String tagname) throws XmlPullParserException, IOException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);
		
		String text = null;
		if (skipToNamedTag(tagname)) {
			// Text is returned only when it directly follows the start tag; an empty element gives
			// null. The parser stays on the event just read.
			if (parser.next() == XmlPullParser.TEXT) 
				text = parser.getText();
		}

	    return text;
	}
	
	/**
	 * Advances through the stream until the first occurence of a tag with the given name
	 * has been encountered. The parser event will be of type START_TAG and the name will be the
	 * name of the tag found if successful.
	 * @param tagname
	 * @return true if successful. False otherwise.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public boolean skipToNamedTag(String tagname) throws XmlPullParserException, IOException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);

		boolean foundMatch = false;
		int eventType;
		String name = null;

		// The parser is always advanced first, so the current event is never checked.
		while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) { 
				name = parser.getName();
				// On END_DOCUMENT the loop ends and false is returned, with the parser left at the
				// document end.
				if (name.equals(tagname)) {
					foundMatch = true;
					break;
				}
			}
		}

		return foundMatch;
	}
	
	/**
	 * Advances through the stream until the first occurence of an end tag with the given name
	 * has been encountered. 
	 * @param tagname
	 * @return true if successful. False otherwise.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public boolean skipToNamedEndTag(String tagname) throws XmlPullParserException, IOException {
		if (parser == null)
			throw new XmlPullParserException(NULLPARSERMSG);

		boolean foundMatch = false;
		int eventType;
		String name = null;

		// The parser is always advanced first, so the current event is never checked.
		while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.END_TAG) { 
				name = parser.getName();
				if (name.equals(tagname)) {
					foundMatch = true;
					break;
				}
			}
		}

		return foundMatch;
	}
	
	/** Convenience method for reading the contents of an XML text node.
	 * The first text value encountered is returned and the parser is then advanced
	 * to the next tag before returning.
	 */
	public String readNextText() throws XmlPullParserException, IOException {
		
		String value = null;
		int evt;
		// Returns the first non-null text; if the next event is not TEXT, value stays null.
		for (evt = parser.next(); evt == XmlPullParser.TEXT; evt = parser.next()) {
			value = parser.getText();
			if (value != null) {
				break;
			}
		}
		
		// nextTag throws XmlPullParserException if anything but whitespace comes before the next
		// tag.
		parser.nextTag(); // advance to end of this tag
		return value;
	}

}
