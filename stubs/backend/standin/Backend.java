/*
 * Stand-in for the app's backend (hosts hotwords.example and app.newsfeed.example), a small
 * program of its own on 127.0.0.1. It answers the app's form posts (json=...) from the data file
 * stubs/backend/data.tsv, computing each answer from the request. The app reaches it through the
 * JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>): the requests then arrive
 * as absolute URIs, which the server routes by path.
 *
 * Run: java stubs/backend/standin/Backend.java [port] [data file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    private final List<String> hotWords = new ArrayList<String>();
    private final List<String[]> hotUrls = new ArrayList<String[]>();
    private final List<String[]> sites = new ArrayList<String[]>();
    /** channel name to its news rows: id, title, url, source, date, images (comma separated) */
    private final Map<String, List<String[]>> news = new LinkedHashMap<String, List<String[]>>();

    public Backend(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            if (f[0].equals("hotword")) {
                hotWords.add(f[1]);
            } else if (f[0].equals("hoturl")) {
                hotUrls.add(new String[]{f[1], f[2]});
            } else if (f[0].equals("site")) {
                sites.add(new String[]{f[1], f[2], f[3]});
            } else if (f[0].equals("channel")) {
                news.put(f[1], new ArrayList<String[]>());
            } else if (f[0].equals("news")) {
                news.get(f[1]).add(new String[]{f[2], f[3], f[4], f[5], f[6], f[7]});
            }
        }
    }

    public static HttpServer start(int port, File data) throws IOException {
        final Backend backend = new Backend(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String json = body.startsWith("json=") ? URLDecoder.decode(body.substring(5), "UTF-8") : "{}";
                String answer = backend.answer(exchange.getRequestURI().getPath(), json);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer.startsWith("{") ? 200 : 404, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data.tsv");
        HttpServer server = start(port, data);
        System.out.println("backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    String answer(String path, String json) {
        if (path.endsWith("/browser/hotWords")) {
            // Words after the count the client already has ("maxnum"); all of them without it.
            StringBuilder value = new StringBuilder();
            for (int i = Math.min(number(json, "maxnum", 0), hotWords.size()); i < hotWords.size(); i++) {
                value.append(value.length() > 0 ? "," : "").append("{\"content\":").append(quote(hotWords.get(i))).append('}');
            }
            return "{\"code\":200,\"stime\":\"" + System.currentTimeMillis() + "\",\"maxnum\":" + hotWords.size()
                    + ",\"value\":[" + value + "]}";
        } else if (path.endsWith("/browser/hotUrl")) {
            StringBuilder value = new StringBuilder();
            for (int i = Math.min(number(json, "maxnum", 0), hotUrls.size()); i < hotUrls.size(); i++) {
                value.append(value.length() > 0 ? "," : "").append("{\"name\":").append(quote(hotUrls.get(i)[0]))
                        .append(",\"content\":").append(quote(hotUrls.get(i)[1])).append('}');
            }
            return "{\"code\":200,\"maxnum\":" + hotUrls.size() + ",\"value\":[" + value + "]}";
        } else if (path.endsWith("/browser/navigation")) {
            StringBuilder site = new StringBuilder();
            for (String[] s : sites) {
                site.append(site.length() > 0 ? "," : "").append("{\"description\":").append(quote(s[0]))
                        .append(",\"icon\":").append(quote(s[1])).append(",\"url\":").append(quote(s[2])).append('}');
            }
            return "{\"code\":200,\"site\":[" + site + "]}";
        } else if (path.endsWith("/bitInfomation/channel")) {
            StringBuilder channel = new StringBuilder();
            for (String name : news.keySet()) {
                channel.append(channel.length() > 0 ? "," : "").append(quote(name));
            }
            return "{\"code\":200,\"channel\":[" + channel + "]}";
        } else if (path.endsWith("/bitInfomation/list")) {
            List<String[]> rows = news.get(text(json, "channel_name"));
            if (rows == null) {
                return "{\"code\":404,\"msg\":\"no such channel\"}";
            }
            return page(rows, json);
        } else if (path.endsWith("/bitInfomation/search")) {
            String keyword = text(json, "keyword");
            List<String[]> rows = new ArrayList<String[]>();
            for (List<String[]> channel : news.values()) {
                for (String[] row : channel) {
                    if (keyword != null && row[1].contains(keyword)) {
                        rows.add(row);
                    }
                }
            }
            return page(rows, json);
        }
        return "not found";
    }

    /** The rows of page "page" (from 1) of "limit" rows each. */
    private static String page(List<String[]> rows, String json) {
        int limit = number(json, "limit", 15);
        int from = Math.max(0, (number(json, "page", 1) - 1) * limit);
        StringBuilder source = new StringBuilder();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) {
            String[] r = rows.get(i);
            StringBuilder images = new StringBuilder();
            for (String image : r[5].isEmpty() ? new String[0] : r[5].split(",")) {
                images.append(images.length() > 0 ? "," : "").append(quote(image));
            }
            source.append(source.length() > 0 ? "," : "").append("{\"id\":").append(quote(r[0]))
                    .append(",\"title\":").append(quote(r[1])).append(",\"url\":").append(quote(r[2]))
                    .append(",\"source\":").append(quote(r[3])).append(",\"date\":").append(quote(r[4]))
                    .append(",\"image\":[").append(images).append("]}");
        }
        return "{\"code\":200,\"source\":[" + source + "]}";
    }

    private static int number(String json, String name, int fallback) {
        Matcher m = Pattern.compile("\"" + name + "\":(\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    private static String text(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1));
        StringBuffer out = new StringBuffer();
        while (escape.find()) {
            String e = escape.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16)) : e;
            escape.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        escape.appendTail(out);
        return out.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toString("UTF-8");
    }
}
