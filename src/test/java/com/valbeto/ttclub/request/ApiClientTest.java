/*
 * Sends one POST through a client from NetworkManager to a local BackendServer and checks its
 * three outcomes: a reply parsed into the requested bean, a non-zero server status passed to
 * onError with the raw body, and a failed connection passed to onError with -1000. The post helper
 * blocks until a callback has set status, so each test can assert on the fields right after it
 * returns.
 */
package com.valbeto.ttclub.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.bean.AppMd5Bean;
import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.network.ResultCallback;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * A request through ApiClient to the backend stand-in, and its three outcomes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private BackendServer server;
    private Object bean;
    private String body;
    /**
     * Stays null until a callback runs. 0 marks success, and any other value is the code that
     * onError received.
     */
    private Integer status;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // Aims the app at this server. stopServer clears it so no later test inherits the address.
        System.setProperty("ttclub.backend", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ttclub.backend");
    }

    private void post(String action, Class<?> type) throws InterruptedException {
        HttpClient client = NetworkManager.createClient();
        // Header "a" carries the action name, which the server matches against handlers such as
        // on(..., "frozen", ...).
        client.setHeader("a", action);
        client.requestAs("https://api.app.example/index.php", HttpMethod.POST, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T results, String method) {
                bean = results;
                body = method;
                status = 0;
            }

            @Override
            public void onError(String errorInfo, int statusCode) {
                body = errorInfo;
                status = statusCode;
            }
        });
        // Polls until either callback has stored a status.
        StartHarness.waitFor(() -> status != null);
    }

    @Test
    public void replyComesBackAsTheBean() throws Exception {
        server.checksum("articleMd5", () -> Collections.singletonList("article"));
        post("appMd5", AppMd5Bean.class);
        AppMd5Bean md5 = (AppMd5Bean) bean;
        assertEquals(0, md5.getStatus());
        assertEquals("1", md5.getData().getProductClassification());
        // A seeded checksum comes back as a 32-character digest.
        assertEquals(32, md5.getData().getArticleMd5().length());
        assertTrue(body.contains("\"articleMd5\""));
    }

    @Test
    public void otherStatusGoesToOnErrorWithTheBody() throws Exception {
        server.on("/index.php", "frozen", request -> {
            throw new BackendServer.Failure(106, "frozen");
        });
        post("frozen", BaseBean.class);
        assertEquals(Integer.valueOf(106), status);
        assertTrue(body.contains("\"msg\":\"frozen\""));
    }

    @Test
    public void unreachableServerGoesToOnError() throws Exception {
        int closedPort;
        // Port 0 binds a free port. Closing the socket leaves nothing listening there, so the
        // request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("ttclub.backend", "http://127.0.0.1:" + closedPort);
        post("appMd5", AppMd5Bean.class);
        assertEquals(Integer.valueOf(-1000), status);
    }
}
