/*
 * Base for Robolectric tests whose HTTP traffic is answered locally. The backend starts once per
 * JVM on a free port and is installed as the HTTP proxy through system properties. failingBackend
 * moves the proxy port to a server that always answers 500, and backToBackend moves it back after
 * each test. settledRequests and waitFor run the main looper while background threads work, so
 * tests can wait for asynchronous requests and their results.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Backend;

/**
 * Runs the app under Robolectric with the backend stand-in on loopback, reached through the JVM's
 * proxy settings as the README describes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int backendPort;
    private static HttpServer failingBackend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The static port lasts across test classes in one JVM, so the backend starts only once;
        // later calls only reset the proxy properties.
        if (backendPort == 0) {
            // Port 0 asks for any free port, and the real port is read back from the server's
            // address.
            backendPort = Backend.start(0, new File("stubs/backend/data.tsv")).getAddress().getPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backendPort));
    }

    @Before
    public void grantPhoneState() {
        // Robolectric denies permissions unless they are granted, so granting this before each
        // test lets code that reads phone state run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Points the app at a loopback server that answers 500 to everything; returns each decoded request body. */
    public static List<String> failingBackend() throws IOException {
        // Synchronized because the server's handler thread adds entries while the test thread
        // reads them.
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        failingBackend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failingBackend.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b = in.read(); b != -1; b = in.read()) {
                    body.write(b);
                }
                requests.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                // A length of -1 sends no response body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        failingBackend.start();
        System.setProperty("http.proxyPort", String.valueOf(failingBackend.getAddress().getPort()));
        return requests;
    }

    @After
    public void backToBackend() throws Exception {
        if (failingBackend != null) {
            failingBackend.stop(0);
            failingBackend = null;
            // With the port already set, startBackend leaves the running backend alone and only
            // points the proxy port back at it.
            startBackend();
        }
    }

    /** Runs the main looper until its answers to the requests bring no new one; returns those holding the text. */
    public static int settledRequests(List<String> requests, String text) throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(250);
            int seen = requests.size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(250);
            // If no new request arrived during a round, the app has stopped reacting and the count
            // is taken; otherwise at most 40 rounds of about 0.5 s each, about 20 s, are run.
            if (seen == requests.size()) {
                break;
            }
        }
        int count = 0;
        // Copying to an array avoids iterating the synchronized list while the handler may still
        // be adding to it.
        for (String request : requests.toArray(new String[0])) {
            count += request.contains(text) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries with a 20 ms sleep each give the 10 s in the failure text, not counting the
        // time spent idling and checking.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
