/*
 * Uploads photo data, together with a position and an upload mode, in one of two ways.
 * GetServiceResult makes a ksoap2 SOAP 1.1 call that sends every hashtable entry, photodata,
 * Position and mode. GetServiceResult_ashx posts a URL-encoded form through Apache HttpClient with
 * strxml, Position, mode and photodata. Both methods return the response text, or error text,
 * instead of throwing.
 */
package hgzp.erp.webservice;

import android.net.ParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice_upload {
	public webservice_upload() {
	}

	/*
	 * MethodName 服务类的方法 parameters 传入服务方法的参数 url 服务地址
	 */

	public String GetServiceResult(String url, String MethodName,
			Hashtable<String, String> parameters, String photodata,
			int Position, int mode) {
		String nameSpace = "http://tempuri.org/";
		String soapAction = nameSpace + MethodName;
		String strResult = "";
		try {
			System.setProperty("http.keepAlive", "false");

			SoapObject rpc = new SoapObject(nameSpace, MethodName);
			// 设定传入参数
			Iterator iter = parameters.entrySet().iterator();

			// Properties are added in Hashtable iteration order, which is not the insertion order.
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				rpc.addProperty(key, val);
			}

			// 设置照片数据
			rpc.addProperty("photodata", photodata);
			// 设定位置
			rpc.addProperty("Position", Position);
			// 设定上传模式
			rpc.addProperty("mode", mode);

			// 设置数据结构
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			// 链接服务
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.call(soapAction, envelope);

			// 判断服务回应对象
			if (envelope.getResponse() != null) {
				// If the response cannot be cast to SoapPrimitive, the result stays empty rather
				// than carrying error text.
				try {
					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();
					if (response != null) {
						strResult = response.toString();
					}
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
			// Failures return the exception text instead of throwing.
			strResult = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}
		return strResult;
	}

	/**
	 * Sends a form with four fields, strxml, Position, mode and photodata, encoded as UTF-8, to
	 * the given url, and returns the body on 200. Only one hashtable value is sent.
	 */
	public String GetServiceResult_ashx(String url, String MethodName,
			Hashtable<String, String> parameters, String photodata,
			int Position, int mode) {
		String strResult = "";
		String strxml = "";
		// Each entry overwrites strxml, so only the last value in Hashtable iteration order is
		// kept; an empty table leaves strxml as "".
		Iterator iter = parameters.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			strxml = entry.getValue().toString();
		}
		// 最后一个参数值作为strxml传递过去

		// Each call builds its own request for the url it is given.
		HttpPost httpRequest = new HttpPost(url); // 创建请求对象
		// 添加请求数据
		List<NameValuePair> params = new ArrayList<NameValuePair>(); // 使用NameValuePair类来保存要传递的Post参数
		params.add(new BasicNameValuePair("strxml", strxml));
		params.add(new BasicNameValuePair("Position", String.valueOf(Position)));
		params.add(new BasicNameValuePair("mode", String.valueOf(mode)));

		// 添加照片数据
		params.add(new BasicNameValuePair("photodata", photodata));
		try {
			// 设置字符集
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 设置请求实体
			httpRequest.setEntity(httpentity);
			// 创建带超时参数的HttpClient
			BasicHttpParams httpParams = new BasicHttpParams();
			// The connect and read timeouts are both 120000 ms, that is, two minutes each.
			HttpConnectionParams.setConnectionTimeout(httpParams, 120000);// 请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 120000); // 读取超时
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// A non-200 status returns just the number, for example "404".
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = String.valueOf(httpResponse.getStatusLine()
						.getStatusCode());
			}
		} catch (UnsupportedEncodingException e) {
			// Each catch below stores the exception message, or its toString when the message is
			// null, so a failure returns that text and never throws.
			strResult = e.getMessage() != null ? e.getMessage() : e.toString();
		} catch (ClientProtocolException e) {
			strResult = e.getMessage() != null ? e.getMessage() : e.toString();
		} catch (ParseException e) {
			strResult = e.getMessage() != null ? e.getMessage() : e.toString();
		} catch (IOException e) {
			strResult = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		return strResult;
	}

}
