/*
 * Turns XML text into a DOM Document with the platform's default parser factory; malformed text
 * reaches the caller as SAXException.
 */
package lib.pn.android.core.parser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML text into a DOM document.
 */
public class XmlParser {

    /**
     * Each call makes a new factory and builder, so calls share no parser state.
     */
    public static Document parse(String xml) throws ParserConfigurationException, SAXException, IOException {
        // The string is read as characters through a StringReader, so no byte encoding has to be
        // detected.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }
}
