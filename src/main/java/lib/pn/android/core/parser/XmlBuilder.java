package lib.pn.android.core.parser;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds an XML document under one root element.
 */
public class XmlBuilder {

    private Document mDocument;

    private Element mRoot;

    /** Creates the root element named rootName and appends it to the document. */
    public XmlBuilder(Document document, String rootName) {
        mDocument = document;
        mRoot = document.createElement(rootName);
        document.appendChild(mRoot);
    }

    public Element getRoot() {
        return mRoot;
    }

    /**
     * Creates an element of the document holding text, or empty when text is null. The caller
     * appends it where it belongs.
     */
    public Element createChildNode(String name, String text) {
        Element element = mDocument.createElement(name);
        if (text != null) {
            element.appendChild(mDocument.createTextNode(text));
        }
        return element;
    }

    /** The whole document as text, without an XML declaration; null if it cannot be written. */
    @Override
    public String toString() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(mDocument), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
