/*
 * Base for report tasks that POST a byte payload to a server. upload encrypts the payload with a
 * key built from the advertising id and Base64-encodes it. It then signs a set of header
 * parameters and posts the body to the URL that the subclass builds for the action. Finally it
 * decrypts the response and counts the call as a success only when the response JSON has code 0.
 * Subclasses set the context field before any upload and supply buildUrl.
 */
package com.talrabex.report;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import mobi.anasutil.anay.lite.util.Logger;
import mobi.anasutil.anay.lite.util.Tag;

@Tag(value = "BaseTask")
public abstract class BaseReportTask implements TaskManager.TaskCallback {
	
	/**
	 * Set by each subclass constructor; upload uses it on every step, so it must be non-null
	 * before the first call.
	 */
	protected Context context;

	/**
	 * Returns the full endpoint for an action; a null return makes new URL throw, which the catch
	 * below turns into false.
	 */
	protected abstract String buildUrl(String action);
	
	/**
	 * Returns true only when the network is available, the HTTP status is below 400 and the
	 * decrypted response has code 0; any exception gives false.
	 */
	public boolean upload(String action, byte[] data) {
		if (!AppUtils.isNetworkAvailable(context)) {
			Logger.warn("");
			return false;
		}
		try {
			// The body digest below is taken over this Base64 text, which is exactly the bytes
			// written to the connection.
			byte data2[] = Base64.encode(CryptoUtils.encrypt(data, CodecUtils.toKeyBytes(AppUtils.getAdId(context)+ReportKeys.KEY_SUFFIX)), Base64.NO_WRAP);
			Map<String,String> params = new HashMap<String,String>();
			
			params.put(ReportKeys.BODY_DIGEST, CodecUtils.digest(data2));
			params.put(ReportKeys.VERSION_CODE, Integer.toString(AppUtils.getVersionCode(context)));
			params.put(ReportKeys.SDK_VERSION, "1.0.2.0806");
			params.put(ReportKeys.PLATFORM, Integer.toString(2));
			params.put(ReportKeys.PACKAGE_NAME, context.getPackageName());
			params.put(ReportKeys.BUNDLE_ID, Integer.toString(AppUtils.getBundleId(context)));
			params.put(ReportKeys.ENV, ReportKeys.ENV_VALUE);
			params.put(ReportKeys.MODE, ReportKeys.MODE_VALUE);
			params.put(ReportKeys.CONFIG_VERSION, ConfigManager.getInstance(context).getConfig().getConfigVersion());
			params.put(ReportKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()/1000));
			params.put(ReportKeys.AD_ID, AppUtils.getAdId(context));
			params.put(ReportKeys.UUID, AppUtils.getUuid(context));
			
			// the signature covers all parameters sorted by key, followed by the salt
			List<String> keyList = new ArrayList<String>(params.size());
			keyList.addAll(params.keySet());
			Collections.sort(keyList);

			// With params a=1 and b=2 the signed text is "a=1&b=2&" followed by the salt; a null
			// value is appended as the text null.
			StringBuilder sb = new StringBuilder();
			for (String key : keyList) {
				sb.append(key).append('=').append(params.get(key)).append('&');
			}
			sb.append(ReportKeys.SIGN_SALT);
			String sign = CodecUtils.digestText(sb.toString());
			params.put(ReportKeys.SIGN, sign);
			// The body digest is part of the signed text but is removed before sending, so it
			// never goes out as a header.
			params.remove(ReportKeys.BODY_DIGEST);
			
			String url = buildUrl(action);
			Logger.debug(url+"");
			
			HttpURLConnection client = (HttpURLConnection) new URL(url).openConnection();
			client.setRequestMethod("POST");
			client.setDoOutput(true);
			client.setDoInput(true);
			
			// Every remaining parameter, including the signature, is sent as a request header, not
			// in the body.
			for(String key:params.keySet()){
				client.setRequestProperty(key, params.get(key));
			}
			
			client.setRequestProperty("User-Agent", "Android");
			client.setConnectTimeout(30 * 1000);
			client.setReadTimeout(30 * 1000);
			
			client.setRequestProperty("Content-Type", "application/json");

			OutputStream os = client.getOutputStream();
			os.write(data2);
			os.flush();
			
			int responsecode = client.getResponseCode();
			// Status 400 and above returns false without reading; any lower status goes on to read
			// and decrypt the body.
			if (responsecode >= 400) {
				Logger.warn("" + responsecode);
				return false;
			}
			
			InputStream is = client.getInputStream();  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			byte[] buffer = new byte[2048];  
			int count = 0;  
			while ((count = is.read(buffer)) > 0) {  
				baos.write(buffer, 0, count);  
			}  
			baos.close();  
			is.close();
			
			data = CryptoUtils.decrypt(Base64.decode(baos.toByteArray(), Base64.NO_WRAP), CodecUtils.toKeyBytes(ReportKeys.RESPONSE_KEY));
			String response = new String(data,"utf-8");
			Logger.debug(""+response);
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric code reads as -1 and so counts as failure.
			int code = json.optInt("code", -1);
			if (code != 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.exception("", e);
			return false;
		}
	}
}
