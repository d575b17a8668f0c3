/*
 * Stand-in for the xUtils library (not served by any registry): only the members this app calls.
 * x.http() hands out the HttpManager that posts RequestParams over HttpURLConnection.
 */
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
