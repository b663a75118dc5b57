/*
 * Sends one synchronous HTTP request described by an HttpBean and stores a successful response
 * body back into that bean. execute builds the request in a fixed order: first the parameters (a
 * form body for POST, otherwise a URL-encoded query string), then the headers, then it runs the
 * call and passes the response to doResponse. Any exception is logged and swallowed, so a caller
 * sees a failure only as response data not being set by this call.
 */
package com.zaldavan.orm.canlian.net;

import android.content.Context;

import com.zaldavan.orm.canlian.util.logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class HttpExec {
	/**
	 * Static, so every HttpExec instance reuses one client, and with it one cookie store, once
	 * getClient has created it.
	 */
	private static OkHttpClient mClient;

	private OkHttpClient getClient(){
		// Built on first use. A CookieManager with a null store uses the default in-memory store
		// and accepts cookies only from the server that set them, so session cookies carry over
		// between later calls.
		if(mClient==null){
			mClient = new OkHttpClient();
			mClient.setConnectTimeout(10, TimeUnit.SECONDS);
			mClient.setWriteTimeout(30, TimeUnit.SECONDS);
			mClient.setReadTimeout(30, TimeUnit.SECONDS);
			/* 设置Cookie*/
			mClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		}
		return mClient;
	}

	public HttpExec(Context cxt) {
	}

	
	/*
	 * 执行HTTP请求（GET或POST）
	 * 可以添加任意header
	 */

	public void execute(final HttpBean bean) {

		try {
			Response response;
			Request.Builder requestBuilder = new Request.Builder();
			/* 处理Params */
			doRequestParams(bean, requestBuilder);

			/* 处理Header */
			doRequestHeader(bean, requestBuilder);

			Request request = requestBuilder.build();

			response = getClient().newCall(request).execute();
			doResponse(bean, response);
		} catch (Exception ex) {
			logger.e(ex);
		}
	}

	protected void doRequestParams(HttpBean bean, Request.Builder requestBuilder) throws Exception {
		if (bean.isPost()) {
			logger.e("Http Request Url: " + bean.getBaseUrl());
			requestBuilder.url(bean.getBaseUrl());
			FormEncodingBuilder formBody = new FormEncodingBuilder();
			for (String key : bean.getmPostData().keySet()) {
				logger.e("HTTP Request BODY: " + key + "=" + bean.getmPostData().get(key));
				// Appending "" turns each value into text, so a null value is sent as "null".
				formBody.add(key, bean.getmPostData().get(key) + "");
			}
			requestBuilder.post(formBody.build());
		} else {
			String url = bean.getBaseUrl();
			// Values are URL-encoded as UTF-8 but keys are not; for example {q:"a b"} yields
			// baseUrl?q=a+b. With no data, the base URL is used unchanged.
			if (bean.getmPostData().size() > 0) {
				String temp = "";
				boolean first = true;
				for (String key : bean.getmPostData().keySet()) {
					if (first) {
						temp = key + "=" + URLEncoder.encode(bean.getmPostData().get(key) + "", "UTF-8");
						first = false;
					} else {
						temp += ("&" + key + "=" + URLEncoder.encode(bean.getmPostData().get(key) + "", "UTF-8"));
					}
				}
				url += ("?" + temp);
			}
			logger.e("Http Request Url: " + url);
			requestBuilder.url(url);
		}
	}

	protected void doRequestHeader(HttpBean bean, Request.Builder requestBuilder) throws Exception {
		for (String key : bean.getmHeaderData().keySet()) {
			requestBuilder.addHeader(key, bean.getmHeaderData().get(key) + "");
		}
	}

	protected void doResponse(HttpBean bean, Response response) throws Exception {
		int statusCode = response.code();
		logger.e("Http Response StateCode: " + statusCode);
		response.headers();
		if (response.isSuccessful()) {
			// The body is read once here; on a non-2xx code it is only logged and the bean is left
			// untouched.
			String rdata = response.body().string();
			logger.i("Http Response  data: " + rdata);
			bean.setResponseData(rdata);
		} else {
			logger.e("Http Response  data: " + response.body().string());
		}
	}

}
