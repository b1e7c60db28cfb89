// Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: a simple-typed
// value of a SOAP reply; toString() is its (unescaped) text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
