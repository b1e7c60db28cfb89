/*
 * Builds a ksoap2 SOAP 1.1 request named MethodName in the fixed tempuri namespace, with each
 * parameter as a string property. It posts the request to url and returns the primitive response
 * as text.
 */
package hgzp.erp.webservice;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The SOAP call of webservice_photo and webservice_upload, with only the caller's parameters.
 */
public class webservice {
	public webservice() {
	}

	/*
	 * MethodName 服务类的方法 parameters 传入服务方法的参数 url 服务地址
	 */
	public String GetServiceResult(String url, String MethodName,
			Hashtable<String, String> parameters) {
		String nameSpace = "http://tempuri.org/";
		String soapAction = nameSpace + MethodName;
		String strResult = "";
		try {
			// Set on every call and process-wide: it turns off HTTP keep-alive for all connections
			// opened after it.
			System.setProperty("http.keepAlive", "false");
			SoapObject rpc = new SoapObject(nameSpace, MethodName);
			// Hashtable holds no null keys or values, so the toString() calls below always have an
			// object. Properties follow the Hashtable's iteration order, not insertion order.
			Iterator iter = parameters.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				rpc.addProperty(entry.getKey().toString(), entry.getValue().toString());
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call(soapAction, envelope);
			// A null response leaves "", and a non-primitive one fails the cast and lands in the
			// catch.
			if (envelope.getResponse() != null) {
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				strResult = response.toString();
			}
		} catch (Exception ex) {
			// Failures return the exception text instead of throwing.
			strResult = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}
		return strResult;
	}
}
