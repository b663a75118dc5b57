/*
 * Callbacks that HttpTask drives: doHttpInBackground runs off the UI thread, and its return value
 * picks the success or failure callback.
 */
package com.zaldavan.orm.canlian.net;

public interface IHttp {
    public void onHttpProgressUpdate(HttpBean bean, Integer values);
    public void onHttpPreExecute(HttpBean bean);
    public void onHttpExecuteSuccess(HttpBean bean);
    public void onHttpExecuteFailed(HttpBean bean);
    public void onHttpCancelled(HttpBean bean);
    public boolean doHttpInBackground(HttpBean bean);
}
