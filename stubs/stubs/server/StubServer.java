// Local stand-in for the app's outside HTTP servers (the config and translation files, the token and
// plan registrations); it is not part of the app. It serves the files of one folder on 127.0.0.1
// (GET and HEAD, with an ETag, If-None-Match -> 304 and "Range: bytes=N-" -> 206/416) and answers
// every POST or PUT with 200 "ok", recording it in posts(). The app is pointed at it through the
// system property bible.server (com.dalvitra.bible.data.ServerSetting), e.g. -Dbible.server=http://127.0.0.1:8765
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {

    /** One recorded POST or PUT. */
    public static final class Request {
        public final String method, path, query, body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Request> posts = new ArrayList<>();
    private volatile boolean log;

    private StubServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 serving the folder; port 0 takes any free port. */
    public static StubServer start(File folder, int port) throws IOException {
        StubServer stub = new StubServer(folder, port);
        stub.server.start();
        return stub;
    }

    /** E.g. "http://127.0.0.1:8765", the value for -Dbible.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the POST and PUT requests received so far, oldest first. */
    public List<Request> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("POST") || method.equals("PUT")) {
                String body;
                try (InputStream in = ex.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Request request = new Request(method, path, ex.getRequestURI().getRawQuery(), body);
                synchronized (posts) {
                    posts.add(request);
                }
                if (log) System.out.println("stub server: " + request);
                send(ex, 200, "ok");
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(ex, method.equals("HEAD"), path);
            } else {
                send(ex, 405, "method not allowed");
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, boolean head, String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            send(ex, 404, "not found");
            return;
        }
        long size = file.length();
        String etag = "\"" + Long.toHexString(size) + "-" + Long.toHexString(file.lastModified()) + "\"";
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".json") ? "application/json" : "application/octet-stream");
        String ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match");
        if (etag.equals(ifNoneMatch) || "*".equals(ifNoneMatch)) {
            ex.sendResponseHeaders(304, -1);
            return;
        }
        long from = 0;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= size) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        long length = size - from;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody()) {
            in.skipNBytes(from);
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (head) ex.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Usage: java stubs.server.StubServer [folder, default stubs/server-files] [port, default 8765] */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server-files");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        StubServer stub = start(folder, port);
        stub.log = true;
        System.out.println(stub.baseUrl());
    }
}
