// Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: only the members
// the app calls, doing a real SOAP 1.1 call (see transport/HttpTransportSE).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The request body (a SoapObject) and the parsed reply (a SoapPrimitive or null). */
	public Object bodyOut;
	public Object bodyIn;

	/** Only SOAP 1.1 (VER11, the version every caller gives) is written. */
	public SoapEnvelope(int version) {
	}
}
