/* Stand-in for the host framework: child lookup that fails on a missing child. */
package kd.ebg.receipt.common.framework.receipt.util;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;

public class JDomExtUtils {

    public static Element getChildElement(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new ReceiptException("element " + parent.getName() + " has no child " + name);
        }
        return child;
    }
}
