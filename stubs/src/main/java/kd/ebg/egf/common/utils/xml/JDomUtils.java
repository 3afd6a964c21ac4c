/* Stand-in for the host framework: XML building and parsing over JDOM2. */
package kd.ebg.egf.common.utils.xml;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    /**
     * The text is already decoded, so the charset only names what the document declares.
     */
    public static Document string2Document(String xml, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException e) {
            throw new ReceiptException("XML in " + charset + " cannot be parsed: " + e.getMessage(), e);
        }
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String element2StringPlain(Element root, String charset) {
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(new Document(root));
    }
}
