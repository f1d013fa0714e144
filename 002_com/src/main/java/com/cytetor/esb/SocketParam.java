/*
 * Builds ESB message trees with appendChild, reads them with getChild and getChildText, and
 * converts between tree, XML text and length-framed bytes. Writing goes writeTo, then toXml;
 * reading goes readFrom, fromXml, then fromElement. ESBSocketClient and ESBSocketServer use
 * writeTo and readFrom for one request and one reply per connection.
 */
package com.cytetor.esb;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One node of an ESB message: a name, a text and ordered children. On the wire a message is its
 * XML form in UTF-8, preceded by the byte length as eight ASCII digits.
 */
public class SocketParam {
    private String name;
    private String text;
    /**
     * Children keep insertion order and may repeat a name; getChild returns only the first match.
     */
    private List<SocketParam> children = new ArrayList<>();

    public SocketParam(String name) {
        this.name = name;
    }

    /**
     * Returns the new child, not this, so chained calls go down the tree. For example, new
     * SocketParam("ROOT").appendChild("SYS_HEAD").appendChild("RetCode", "000000") puts RetCode
     * under SYS_HEAD.
     */
    public SocketParam appendChild(String name) {
        SocketParam child = new SocketParam(name);
        children.add(child);
        return child;
    }

    public SocketParam appendChild(String name, String text) {
        SocketParam child = appendChild(name);
        child.text = text;
        return child;
    }

    /**
     * The first child of that name, or null.
     */
    public SocketParam getChild(String name) {
        for (SocketParam child : children) {
            if (child.name.equals(name))
                return child;
        }
        return null;
    }

    public String getChildText(String name) {
        SocketParam child = getChild(name);
        return child == null ? null : child.text;
    }

    public String toXml() {
        // Names are written as given, while text has &, < and > escaped. & is replaced first,
        // otherwise the &lt; made from "a<b" would turn into &amp;lt;.
        StringBuilder xml = new StringBuilder("<").append(name).append('>');
        // Null and empty text both write no content, and both read back as null, because
        // fromElement sets text only when non-empty.
        if (text != null)
            xml.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        for (SocketParam child : children)
            xml.append(child.toXml());
        return xml.append("</").append(name).append('>').toString();
    }

    public static SocketParam fromXml(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Any message carrying a DOCTYPE fails to parse and surfaces as the
            // IllegalArgumentException below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            return fromElement(root);
        } catch (Exception e) {
            // Parser setup and parse errors alike are wrapped in this unchecked exception.
            throw new IllegalArgumentException("ESB报文解析失败", e);
        }
    }

    private static SocketParam fromElement(Element element) {
        SocketParam param = new SocketParam(element.getTagName());
        StringBuilder text = new StringBuilder();
        // Text is the concatenation of all direct text and CDATA nodes, whitespace included;
        // comments and processing instructions are dropped. For example, <A>x<B/>y</A> gives A the
        // text "xy" and one child B.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element)
                param.children.add(fromElement((Element) node));
            else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(node.getNodeValue());
        }
        if (text.length() > 0)
            param.text = text.toString();
        return param;
    }

    public void writeTo(OutputStream out) throws IOException {
        // The length counts UTF-8 bytes, not characters: <A>é</A> is 8 characters but 9 bytes, so
        // its header is "00000009".
        byte[] body = toXml().getBytes(StandardCharsets.UTF_8);
        // Eight zero-padded digits cover bodies of up to 99,999,999 bytes.
        out.write(String.format("%08d", body.length).getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        // Flushing pushes the bytes out of any buffer before the caller waits for the reply.
        out.flush();
    }

    public static SocketParam readFrom(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[8];
        // Blocks until all eight header bytes arrive; a stream that ends sooner throws
        // EOFException.
        data.readFully(head);
        // trim accepts a space-padded header; a non-numeric header throws NumberFormatException,
        // and "00000009" gives 9.
        byte[] body = new byte[Integer.parseInt(new String(head, StandardCharsets.US_ASCII).trim())];
        data.readFully(body);
        return fromXml(new String(body, StandardCharsets.UTF_8));
    }
}
