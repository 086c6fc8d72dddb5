/* Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes a SoapObject as the SOAP body and reads the reply's body element back into one. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the properties in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public void write(XmlSerializer writer) throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		writer.startDocument("utf-8", null);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		// Unlike ksoap2, no Header element and no xsi, xsd or encoding prefixes are written before
		// the body, and property values carry no xsi:type attributes.
		writer.startTag(ENV, "Body");
		String propNs = "";
		if (dotNet) {
			writer.setPrefix("", body.namespace);
			propNs = body.namespace;
		} else {
			writer.setPrefix("n0", body.namespace);
		}
		writer.startTag(body.namespace, body.name);
		for (int i = 0; i < body.names.size(); i++) {
			Object value = body.values.get(i);
			writer.startTag(propNs, body.names.get(i));
			if (value != null) {
				writer.text(value.toString());
			}
			writer.endTag(propNs, body.names.get(i));
		}
		writer.endTag(body.namespace, body.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
	}

	@Override
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		boolean inBody = false;
		int type;
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if (!inBody) {
				inBody = "Body".equals(parser.getName()) && ENV.equals(parser.getNamespace());
				continue;
			}
			SoapObject reply = readObject(parser);
			if ("Fault".equals(reply.name) && ENV.equals(reply.namespace)) {
				int i = reply.names.indexOf("faultstring");
				// ksoap2 keeps a fault as a SoapFault in bodyIn and throws it only from
				// getResponse(); here parse, and so the transport's call, throws an IOException.
				throw new IOException("SOAP fault: " + (i < 0 ? reply : reply.values.get(i)));
			}
			bodyIn = reply;
			return;
		}
		throw new IOException("SOAP reply without a body element");
	}

	/** Reads the element the parser stands on; children with children become SoapObjects, the others their text. */
	private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		readInto(parser, object);
		return object;
	}

	private static String readInto(XmlPullParser parser, SoapObject object) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				SoapObject child = new SoapObject(parser.getNamespace(), parser.getName());
				String childText = readInto(parser, child);
				// Leaf values stay plain Strings here, where ksoap2 gives SoapPrimitive objects.
				object.addProperty(child.name, child.names.isEmpty() ? childText : child);
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return text.toString();
	}
}
