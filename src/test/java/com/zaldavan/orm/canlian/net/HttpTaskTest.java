/*
 * Tests HttpTask, which starts its request when created and reports to an IHttp: the reply body is
 * handed to doHttpInBackground, and success or failure is called back through the main looper only
 * while the owning Activity or Service can still use it. Covers array and object bodies, encoded
 * query data, error statuses, the offline flag and a finished owner.
 */
package com.zaldavan.orm.canlian.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.zaldavan.orm.canlian.Loop;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    /**
     * A bare Service to act as owner in the last test.
     */
    static class Owner extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /** Records the callbacks; like the screens, it reports success when a body was parsed. */
    static class Recorder implements IHttp {
        Object parsed;
        String outcome;

        public void onHttpProgressUpdate(HttpBean bean, Integer values) {
        }

        public void onHttpPreExecute(HttpBean bean) {
        }

        public void onHttpExecuteSuccess(HttpBean bean) {
            outcome = "success";
        }

        public void onHttpExecuteFailed(HttpBean bean) {
            outcome = "failed";
        }

        public void onHttpCancelled(HttpBean bean) {
        }

        /**
         * True only when HttpTask left parsed data in the bean; after the 404 test the data is
         * null.
         */
        public boolean doHttpInBackground(HttpBean bean) {
            parsed = bean.getResponseData();
            return parsed != null;
        }
    }

    private Loopback server;
    private Activity activity;
    /**
     * Replaced in the first test so the second request's outcome starts from null.
     */
    private Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    /**
     * A fresh Loopback per call with the status carried in the URL path; the wait ends at the
     * first success or failure callback.
     */
    private HttpBean run(String body, int status) throws Exception {
        server = new Loopback(body);
        HttpBean bean = Loopback.bean(server.url(status), Collections.emptyMap());
        new HttpTask(bean, recorder, activity);
        Loop.until(() -> recorder.outcome != null);
        return bean;
    }

    @Test
    public void parsesArrayAndObjectBodiesAndReportsSuccess() throws Exception {
        run("[{\"id\":\"1\",\"text\":\"a\"}]", 200);
        assertEquals("success", recorder.outcome);
        assertEquals("a", ((JSONArray) recorder.parsed).getJSONObject(0).getString("text"));

        recorder = new Recorder();
        server.server.stop(0);
        // The raw newline inside the quoted value is not valid JSON; success here shows the body
        // is repaired before parsing, and the value comes back with a real newline.
        run("{\"text\":\"line\nbreak\"}", 200);
        assertEquals("line\nbreak", ((JSONObject) recorder.parsed).getString("text"));
    }

    @Test
    public void sendsPostDataAsEncodedQuery() throws Exception {
        server = new Loopback("[]");
        new HttpTask(Loopback.bean(server.url(200), Collections.singletonMap("a", (Object) "1 2&b=中")), recorder, activity);
        Loop.until(() -> recorder.outcome != null);
        assertEquals("success", recorder.outcome);
        // Unlike HttpExec, the query starts with & before the first pair; the value is encoded the
        // same way, so & and = inside it stay data.
        assertEquals("&a=1+2%26b%3D%E4%B8%AD", server.query);
    }

    @Test
    public void errorStatusReportsFailureWithoutData() throws Exception {
        HttpBean bean = run("missing", 404);
        assertEquals("failed", recorder.outcome);
        assertEquals(404, bean.getResponseStatusCode());
        assertNull(bean.getResponseData());
    }

    @Test
    public void offlineFailsWithoutRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network getNetworkInfo sets the HttpConfig flag false; the task then
        // fails without contacting the server, as hits == 0 shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpConfig.getNetworkInfo(RuntimeEnvironment.getApplication());
        run("[]", 200);
        assertEquals("failed", recorder.outcome);
        assertEquals(0, server.hits);
    }

    @Test
    public void onlyAnOwnerThatCanUseItIsCalledBack() throws Exception {
        server = new Loopback("[]");
        HttpTask task = new HttpTask(Loopback.bean(server.url(200), Collections.emptyMap()), recorder, activity);
        // Finishing the activity before the reply lets the task complete but no callback arrives;
        // a Service owner still gets success, and hits == 2 shows both requests reached the
        // server.
        activity.finish();
        Loop.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(recorder.outcome);

        Service service = Robolectric.setupService(Owner.class);
        new HttpTask(Loopback.bean(server.url(200), Collections.emptyMap()), recorder, service);
        Loop.until(() -> recorder.outcome != null);
        assertEquals("success", recorder.outcome);
        assertEquals(2, server.hits);
    }
}
