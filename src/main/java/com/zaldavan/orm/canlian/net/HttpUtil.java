/*
 * Performs a blocking HTTP GET described by a HttpBean and writes the status code and body back
 * into it. Each call builds a new AndroidHttpClient, uses the bean's timeout for connecting and
 * for reading, and closes the client in finally. Exceptions are logged and swallowed, so callers
 * can detect failure only through the bean's fields, such as a null responseData.
 */
package com.zaldavan.orm.canlian.net;

import android.net.http.AndroidHttpClient;

import com.zaldavan.orm.canlian.util.JsonUtils;
import com.zaldavan.orm.canlian.util.logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class HttpUtil {
    private static AndroidHttpClient getAndroidClient(int timeout, String userAgent) {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
        // HttpConnectionParams takes milliseconds, so the bean's default of 30 * 1000 allows 30
        // seconds to connect and 30 seconds for each read.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return httpClient;
    }

    /**
     * Blocks on the network, so it must run off the UI thread; HttpTask calls it from
     * doInBackground.
     */
    public static void execute(HttpBean bean) {
        HttpUriRequest request;
        AndroidHttpClient mHttpClient = getAndroidClient(bean.getTimeout(), "android");
        try {

            String url = bean.getBaseUrl();
            // Each pair is prefixed with "&". For example, base "u" with {k=v} gives "u?&k=v".
            // Values are URL-encoded as UTF-8, and HashMap order is unspecified.
            if (bean.getmPostData().size() > 0) {
                String temp = "";
                for (String key : bean.getmPostData().keySet()) {
                    temp += "&" + key + "=" + URLEncoder.encode(bean.getmPostData().get(key) + "", "UTF-8");
                }
                url = url + "?" + temp;
            }
            request = new HttpGet(url);
            logger.w("request getUrl=" + url);
            for (String key : bean.getmHeaderData().keySet()) {
                logger.v("getPhpResult json --->header key=" + key + ", value=" + bean.getmHeaderData().get(key));
                // Header values are converted with + "", so a null value is sent as the text null.
                request.setHeader(key, bean.getmHeaderData().get(key) + "");
            }

            HttpResponse response = mHttpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            bean.setResponseStatusCode(statusCode);
            logger.w("HttpResponse statusCode = " + statusCode);
            // Any other status leaves responseData untouched, although the status code has already
            // been recorded above.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String data = EntityUtils.toString(entity, bean.getDefaultCharset());
                    if (bean.getResponseDataType() == 1) {
                        logger.d("http response data:\n" + data);
                        if (data != null) {
                            // Any text not starting with '{' goes to JSONArray, including an
                            // object with leading whitespace. The parse error is then caught below
                            // and leaves responseData unset.
                            if (data.startsWith("{")) {

                                bean.setResponseData(new JSONObject(
                                        JsonUtils.string2json(data)));
                            } else {
                                bean.setResponseData(new JSONArray(data));
                            }
                        }
                    } else {
                        logger.d("http response data:\n" + data);
                        bean.setResponseData(data);
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            mHttpClient.close(); // Android http关闭
        }
    }
}
