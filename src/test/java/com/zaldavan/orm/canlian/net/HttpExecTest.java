/*
 * Tests HttpExec's blocking execute against a Loopback server: how post data goes out for GET and
 * for POST, extra headers, cookies kept between requests and what an error status leaves in the
 * bean.
 */
package com.zaldavan.orm.canlian.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpExecTest {

    private Loopback server;
    private HttpExec exec;

    @Before
    public void setUp() throws Exception {
        // A new server and HttpExec per test; tearDown stops the server so ports are not held.
        server = new Loopback("hello");
        exec = new HttpExec(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void getSendsPostDataAsQueryAndHeaders() {
        // With post turned off the post map becomes the query string, and header map entries
        // become request headers.
        HttpBean bean = Loopback.bean(server.url(200), Collections.singletonMap("a", (Object) "1"));
        bean.setPost(false);
        bean.getmHeaderData().put("X-Test", "v");
        exec.execute(bean);
        assertEquals("GET", server.method);
        assertEquals("a=1", server.query);
        assertEquals("v", server.header);
        assertEquals("hello", bean.getResponseData());

        // Values are form-encoded in UTF-8: the space becomes +, & and = are escaped and 中 becomes
        // its three bytes, so a value cannot add a parameter.
        HttpBean spaced = Loopback.bean(server.url(200), Collections.singletonMap("a", (Object) "1 2&b=中"));
        spaced.setPost(false);
        exec.execute(spaced);
        assertEquals("a=1+2%26b%3D%E4%B8%AD", server.query);
    }

    @Test
    public void postSendsFormBodyAndKeepsCookies() {
        // POST sends the same map as the form body instead. The first reply sets session=1; the
        // second request sending it shows this HttpExec keeps cookies, and its 500 status leaves
        // response data null.
        exec.execute(Loopback.bean(server.url(200), Collections.singletonMap("a", (Object) "1")));
        assertEquals("POST", server.method);
        assertEquals("a=1", server.body);
        HttpBean second = Loopback.bean(server.url(500), Collections.emptyMap());
        exec.execute(second);
        assertEquals("session=1", server.cookie);
        assertNull(second.getResponseData());
    }
}
