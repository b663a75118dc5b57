/*
 * Runs one HTTP request as an AsyncTask and reports the outcome through IHttp callbacks. Each
 * constructor stores the bean, the callbacks and the owner, then starts the task at once, so a
 * HttpTask must never be executed a second time. Off the UI thread it checks connectivity, lets
 * HttpUtil fill the bean and asks doHttpInBackground for a success flag. Back on the UI thread,
 * that flag picks the success or the failure callback, but only while the owner is a visible
 * Fragment, an Activity that is not finishing, or a Service.
 */
package com.zaldavan.orm.canlian.net;

import android.app.Activity;
import android.app.Service;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.zaldavan.orm.canlian.BaseApplication;
import com.zaldavan.orm.canlian.util.logger;

public class HttpTask extends AsyncTask<HttpBean, Integer, Void> {
    private HttpBean bean;
    private IHttp task;
    /**
     * Typed Object so it can hold an Activity, a Service or a Fragment; onPostExecute checks the
     * concrete type to decide whether the callbacks still run.
     */
    private Object cxt;
    private boolean success = false;
    private boolean showBufferDialog = true;

    public HttpTask(HttpBean bean, IHttp task, Activity cxt, boolean showBufferDialog) {
        super();
        this.bean = bean;
        this.task = task;
        this.cxt = cxt;
        this.showBufferDialog = showBufferDialog;
        execute(bean);
    }

    public HttpTask(HttpBean bean, IHttp task, Service cxt, boolean showBufferDialog) {
        super();
        this.bean = bean;
        this.task = task;
        this.cxt = cxt;
        this.showBufferDialog = showBufferDialog;
        execute(bean);
    }

    public HttpTask(HttpBean bean, IHttp task, Fragment cxt, boolean showBufferDialog) {
        super();
        this.bean = bean;
        this.task = task;
        this.cxt = cxt;
        this.showBufferDialog = showBufferDialog;
        execute(bean);
    }

    /**
     * The three-argument forms pass false for showBufferDialog.
     */
    public HttpTask(HttpBean bean, IHttp task, Activity cxt) {
        this(bean, task, cxt, false);
    }

    public HttpTask(HttpBean bean, IHttp task, Fragment cxt) {
        this(bean, task, cxt, false);
    }

    public HttpTask(HttpBean bean, IHttp task, Service cxt) {
        this(bean, task, cxt, false);
    }

    @Override
    protected Void doInBackground(HttpBean... params) {
        boolean connected = false;
        if (HttpConfig.getIS_CONNECTED()) {
            connected = true;
        } else {
            // When the cached flag reports no connection, getNetworkInfo is called with the
            // application instance and the flag is read once more before giving up.
            HttpConfig.getNetworkInfo(BaseApplication.getInstance());
            connected = HttpConfig.getIS_CONNECTED();
        }
        if (connected) {
            HttpUtil.execute(bean);
            success = task.doHttpInBackground(bean);
        } else {
            // success stays false, so onPostExecute reports failure.
            logger.e("----network is disconnect--cancel http request--");
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so neither the success nor
        // the failure callback fires.
        task.onHttpCancelled(bean);
    }

    @Override
    protected void onPostExecute(Void result) {
        if (cxt != null) {
            boolean canRun = false;
            if (cxt instanceof Fragment) {
                // A Fragment that is not visible skips both callbacks, and so does a finishing
                // Activity.
                if (((Fragment) cxt).isVisible()) {
                    canRun = true;
                } else {
                    canRun = false;
                }

            } else if (cxt instanceof Activity) {
                if (!((Activity) cxt).isFinishing()) {
                    canRun = true;
                } else {
                    canRun = false;
                }
            } else if (cxt instanceof Service) {
                canRun = true;
            }
            if (canRun) {
                if (success) {
                    task.onHttpExecuteSuccess(bean);
                } else {
                    task.onHttpExecuteFailed(bean);
                }
            } else {
                logger.e("-------条件不允许，可以不用执行onPostExecute方法了...");
            }
        } else {
            logger.e("------cxt------is---null--");
        }
    }

    @Override
    protected void onPreExecute() {
        task.onHttpPreExecute(bean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        logger.e(values);
    }
}
