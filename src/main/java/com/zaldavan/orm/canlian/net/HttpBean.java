/*
 * Carries one HTTP request's settings and its result between the caller, HttpTask, HttpUtil and
 * the IHttp callbacks. The caller fills in the URL, query entries, headers and timeout.
 * HttpUtil.execute then writes the status code and the decoded body. The background callback reads
 * the body and can leave results in otherData for the UI-thread callback.
 */
package com.zaldavan.orm.canlian.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HttpBean implements Serializable {
	private static final long serialVersionUID = -3621073717516223092L;
	/**
	 * Despite the name, HttpUtil.execute appends these entries to the URL as query parameters.
	 */
	private Map<String, Object> mPostData = new HashMap<String, Object>();
	/**
	 * Each entry becomes a request header, with its value turned into text by string
	 * concatenation.
	 */
	private Map<String, Object> mHeaderData = new HashMap<String, Object>();
	/**
	 * Scratch map with no setter. The background callback can put parsed results here for the
	 * UI-thread callback to read, as ShengActivity does under "data".
	 */
	private Map<String, Object> otherData = new HashMap<String, Object>();
	private boolean isPost = true;
	private String baseUrl;
	/**
	 * Milliseconds, applied by HttpUtil to both the connect timeout and the socket timeout.
	 */
	private int timeout = 30 * 1000;
	/**
	 * After HttpUtil.execute it holds a JSONObject, a JSONArray or a String. It stays null when
	 * the request throws, the status is not 200 or JSON parsing fails.
	 */
	private Object responseData;            // json
	/**
	 * Only the value 1 triggers JSON parsing in HttpUtil; any other value stores the body text as
	 * it is.
	 */
	private int responseDataType = 1;       //默认是json
	private int cacheType;
	private String cacheId;
	private String resultCode;
	private String resultMsg;
	/**
	 * Stays 0 if the request throws before a response arrives.
	 */
	private int responseStatusCode = 0;
	private int uniqueType;
	private int decryptType = 0;            //解密方式.int
	private String decryptKey;            //解密key
	/**
	 * Charset HttpUtil uses to decode the response body.
	 */
	private String defaultCharset = "utf-8";
	private boolean isBadRequest = false;   //---是否是坏请求。

	public String getDefaultCharset() {
		return defaultCharset;
	}

	public void setDefaultCharset(String defaultCharset) {
		this.defaultCharset = defaultCharset;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getDecryptKey() {
		return decryptKey;
	}

	public void setDecryptKey(String decryptKey) {
		this.decryptKey = decryptKey;
	}

	public boolean isBadRequest() {
		return isBadRequest;
	}

	public void setBadRequest(boolean isBadRequest) {
		this.isBadRequest = isBadRequest;
	}

	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	public int getCacheType() {
		return cacheType;
	}

	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	public int getResponseStatusCode() {
		return responseStatusCode;
	}

	public void setResponseStatusCode(int responseStatusCode) {
		this.responseStatusCode = responseStatusCode;
	}

	public int getResponseDataType() {
		return responseDataType;
	}

	public void setResponseDataType(int responseDataType) {
		this.responseDataType = responseDataType;
	}

	public Map<String, Object> getmPostData() {
		return mPostData;
	}

	public void setmPostData(Map<String, Object> mPostData) {
		this.mPostData = mPostData;
	}

	public Map<String, Object> getmHeaderData() {
		return mHeaderData;
	}

	public Map<String, Object> getOtherData() {
		return otherData;
	}

	public int getUniqueType() {
		return uniqueType;
	}

	public void setUniqueType(int uniqueType) {
		this.uniqueType = uniqueType;
	}

	public Object getResponseData() {
		return responseData;
	}

	public void setResponseData(Object responseData) {
		this.responseData = responseData;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getDecryptType() {
		return decryptType;
	}

	public void setDecryptType(int decryptType) {
		this.decryptType = decryptType;
	}

}
