/* Replacement for ksoap2's SoapEnvelope (ksoap2 is not served): the SOAP 1.1 envelope with its body going out and coming in. */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** Writes the whole envelope with bodyOut. */
	public abstract void write(XmlSerializer writer) throws IOException;

	/** Reads a reply envelope into bodyIn; a SOAP fault is thrown as an IOException. */
	public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
