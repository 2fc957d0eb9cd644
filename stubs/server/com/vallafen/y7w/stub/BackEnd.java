/*
 * Stand-in for the app's back end, which is not available here. A small HTTP server
 * (com.sun.net.httpserver) on 127.0.0.1 at a free port, for tests and the start example, which point
 * the app at it with the system property y7w.server = baseUrl().
 *
 * It answers:
 * - POST /app/RequestInterface/send/taskid/<TASK>: the app's jobs (BackEndTasks), bodies form-encoded
 *   (UTF-8) or multipart/form-data, answers JSON with res (0 on success), msg on refusal, info;
 * - GET /app/contract[?contractId=..&userid=..]: the contract page (the template without them);
 * - GET /banner/<n>: the page a banner links to;
 * - GET /images/<name>.png: a small PNG per name, in a colour taken from the name's hash;
 * - GET /uploads/<id>: an uploaded file as it was stored;
 * - POST /app/alipay/notify (out_trade_no, trade_status): the payment notice the payment service
 *   sends to the notify_url of an order; TRADE_SUCCESS marks that order's contract paid.
 * Its data is backend-data.json beside this file (read from the class path); users, codes,
 * favourites, bookings, contracts, new comments and uploads are kept in memory.
 */
package com.vallafen.y7w.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackEnd {
    private static final String TASK_PATH = "/app/RequestInterface/send/taskid/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final BackEndTasks tasks;
    private final Map<String, byte[]> images = new HashMap<>();

    private BackEnd() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        tasks = new BackEndTasks(baseUrl);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "back-end");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a fresh back end on a free loopback port: data loaded anew, nothing kept in memory yet.
     */
    public static BackEnd start() {
        try {
            BackEnd backEnd = new BackEnd();
            backEnd.server.start();
            return backEnd;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code "sent" to that number (UV007), or null. */
    public String lastCode(String mobile) {
        return tasks.lastCode(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, BackEndTasks.Upload> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params, files);
            }
            if (path.startsWith(TASK_PATH)) {
                String task = path.substring(TASK_PATH.length());
                send(exchange, 200, "application/json; charset=UTF-8",
                        tasks.answer(task, params, files).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/contract")) {
                send(exchange, 200, "text/html; charset=UTF-8",
                        tasks.contractPage(params.get("contractId"), params.get("userid")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/banner/") && tasks.bannerPage(path.substring(8)) != null) {
                send(exchange, 200, "text/html; charset=UTF-8",
                        tasks.bannerPage(path.substring(8)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path.substring(8, path.length() - 4)));
            } else if (path.startsWith("/uploads/") && tasks.upload(path.substring(9)) != null) {
                BackEndTasks.Upload upload = tasks.upload(path.substring(9));
                send(exchange, 200, upload.contentType, upload.data);
            } else if (path.equals("/app/alipay/notify")) {
                tasks.paymentNotice(params.get("out_trade_no"), params.get("trade_status"));
                send(exchange, 200, "text/plain; charset=UTF-8", "success".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params,
            Map<String, BackEndTasks.Upload> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        byte[] body = out.toByteArray();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1), params, files);
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Parts are "--boundary CRLF headers CRLF CRLF data CRLF", closed by "--boundary--". A part with a
     * filename is a file; the others are UTF-8 text fields.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, BackEndTasks.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerValue(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = headerValue(headers, "filename=\"([^\"]*)\"");
            if (name != null) {
                if (filename != null) {
                    String type = headerValue(headers, "(?i)Content-Type:\\s*([^\\r\\n]+)");
                    files.put(name, new BackEndTasks.Upload(type == null ? "application/octet-stream" : type.trim(), data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 160x120 PNG of one colour, its hue taken from the name's hash. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
