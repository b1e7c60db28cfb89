package hgzp.erp.webservice;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice_photo {
	/*
	 * 服务请求器,用来请求数据服务
	 */
	public webservice_photo() {
	}

	/*
	 * MethodName 服务类的方法 parameters 传入服务方法的参数 url 服务地址
	 */

	public String GetServiceResult(String url, String MethodName,
			Hashtable<String, String> parameters, String photodata, int length) {
		String nameSpace = "http://tempuri.org/";
		String soapAction = nameSpace + MethodName;
		String strResult = "";
		try {
			// This sets a JVM-wide property, so keep-alive is turned off for later HTTP
			// connections in the process as well.
			System.setProperty("http.keepAlive", "false");
			SoapObject rpc = new SoapObject(nameSpace, MethodName);
			Iterator iter = parameters.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				rpc.addProperty(key, val);
			}

			// 照片数据
			rpc.addProperty("photodata", photodata);
			rpc.addProperty("length", length);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Turns on ksoap2's .NET-style serialization of the envelope.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call(soapAction, envelope);
			// A null response leaves the result empty. A response that is not a SoapPrimitive
			// throws ClassCastException, which is caught below and returned as text.
			if (envelope.getResponse() != null) {
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				strResult = response.toString();
			}
		} catch (Exception ex) {
			// Failures return the exception text instead of throwing, so the result string may
			// be an error text.
			strResult = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}
		return strResult;
	}
}
