/*
 * Tests two helpers directly. The first checks the digest that Cryptography gives for a password.
 * The second is a round trip in which XmlBuilder writes a login-style reply and
 * ServiceHelper.parseLoginXmlResponse reads it back into a flat map.
 */
package lib.pn.android.core;

import static org.junit.Assert.assertEquals;

import ais.wallboard.controls.services.ServiceHelper;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import lib.pn.android.core.parser.XmlBuilder;
import lib.pn.android.core.security.Cryptography;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** The rules of lib.pn.android.core that login and upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void passwordDigestIsLowercaseMd5Hex() throws Exception {
        // The well-known MD5 of "password", written as lowercase hex.
        assertEquals("5f933566e6a228758725650790720349", Cryptography.getMessageDigest("password", 0));
    }

    @Test
    public void builtXmlParsesBackIntoTheLoginMap() throws Exception {
        XmlBuilder xml = new XmlBuilder(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), "susanoo");
        xml.getRoot().appendChild(xml.createChildNode("res", "success"));
        // XmlBuilder must escape the angle brackets and the parser must restore them, since the
        // exact value is compared below.
        xml.getRoot().appendChild(xml.createChildNode("session", "s<1>"));
        Element category = xml.createChildNode("category", null);
        Element item = xml.createChildNode("item", null);
        item.appendChild(xml.createChildNode("id", "5"));
        // A non-ASCII name checks that the text survives writing and parsing unchanged.
        item.appendChild(xml.createChildNode("name", "ข่าว"));
        category.appendChild(item);
        xml.getRoot().appendChild(category);

        HashMap<String, String> response = ServiceHelper.parseLoginXmlResponse(xml.toString());
        assertEquals("success", response.get("res"));
        assertEquals("s<1>", response.get("session"));
        // Category items are flattened so that each item's id is the key for its name; item 5
        // therefore gives an entry under "5".
        assertEquals("ข่าว", response.get("5"));
        // Three entries, res, session and the one item, so the category and item elements add no
        // keys of their own.
        assertEquals(3, response.size());
    }
}
