/* Replacement for ksoap2's SoapObject (ksoap2 is not served): a named element with ordered properties. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Only adds properties here; ksoap2's SoapObject can also read them back by getProperty.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** Name{prop=value; prop2=value2; } */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
