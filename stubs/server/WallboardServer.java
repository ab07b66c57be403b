// Stand-in for the app's server (VerifyPwd.service, UploadImage.service, UploadVideo.service),
// which is not to be had here: a small loopback HTTP server that does its work (see below).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stands in for the app's server (http://server.example/wallboard_fn/: VerifyPwd.service,
 * UploadImage.service, UploadVideo.service), which is not to be had here. It speaks the XML that
 * ais.wallboard.controls.services.ServiceHelper builds and parses: it checks the password digest
 * (lowercase-hex MD5) against its configured password, issues sessions with its configured job,
 * label and categories, and stores uploaded files, with the request's XML beside them, after
 * checking their session. The app keeps its SERVER_URL; its JVM reaches this server through
 * http.proxyHost=127.0.0.1 and http.proxyPort=the port this server listens on.
 * Settings (see server.properties): port (0 = any free port), password, job, label,
 * categories ("id:name,id:name"), upload.dir (empty = a fresh temporary folder).
 */
public class WallboardServer {

    private final HttpServer mHttp;
    private final Properties mSettings;
    private final Path mUploadDir;
    private final Set<String> mSessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom mRandom = new SecureRandom();
    private int mUploadCount;

    private WallboardServer(Properties settings) throws IOException {
        mSettings = settings;
        String dir = settings.getProperty("upload.dir", "").trim();
        mUploadDir = dir.isEmpty() ? Files.createTempDirectory("wallboard-uploads")
                : Files.createDirectories(Paths.get(dir));
        int port = Integer.parseInt(settings.getProperty("port", "0").trim());
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::handle);
    }

    /** Starts a server on loopback with these settings. */
    public static WallboardServer start(Properties settings) throws IOException {
        WallboardServer server = new WallboardServer(settings);
        server.mHttp.start();
        return server;
    }

    /** Reads a settings file (UTF-8, so category names may be in any language). */
    public static Properties loadSettings(Path file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    /** The folder where uploads land: NNNN.ext (the file) and NNNN.xml (the request's XML). */
    public Path getUploadDir() {
        return mUploadDir;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Usage: WallboardServer [settings-file [key=value ...]]; prints the port it listens on. */
    public static void main(String[] args) throws IOException {
        Properties settings = loadSettings(Paths.get(args.length > 0 ? args[0] : "stubs/server/server.properties"));
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            settings.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        WallboardServer server = start(settings);
        System.out.println("WallboardServer listening on 127.0.0.1:" + server.getPort()
                + ", uploads in " + server.getUploadDir().toAbsolutePath());
    }

    // Requests come through the proxy settings, so the request line carries an absolute URI: only
    // its path ending is matched.
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        System.out.println("WallboardServer: " + exchange.getRequestMethod() + " " + path + " (" + body.length + " bytes)");
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = null;
            } else if (path.endsWith("/VerifyPwd.service")) {
                reply = login(body);
            } else if (path.endsWith("/UploadImage.service") || path.endsWith("/UploadVideo.service")) {
                reply = upload(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            } else {
                reply = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, failed("Bad request: " + e.getMessage()));
            return;
        }
        if (reply == null) {
            send(exchange, 404, failed("No such service: " + path));
        } else {
            send(exchange, 200, reply);
        }
    }

    private String login(byte[] body) throws Exception {
        String password = text(parse(body), "password");
        if (!md5Hex(mSettings.getProperty("password", "")).equals(password)) {
            return failed("Invalid password");
        }
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        String session = hex(bytes);
        mSessions.add(session);
        StringBuilder xml = new StringBuilder("<susanoo><res>success</res>")
                .append("<session>").append(session).append("</session>")
                .append("<job>").append(escape(mSettings.getProperty("job", ""))).append("</job>")
                .append("<label>").append(escape(mSettings.getProperty("label", ""))).append("</label>")
                .append("<category>");
        for (String item : mSettings.getProperty("categories", "").split(",")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                xml.append("<item><id>").append(escape(item.substring(0, colon).trim()))
                        .append("</id><name>").append(escape(item.substring(colon + 1).trim()))
                        .append("</name></item>");
            }
        }
        return xml.append("</category></susanoo>").toString();
    }

    private String upload(byte[] body, String contentType) throws Exception {
        String boundary = null;
        for (String param : contentType.split(";")) {
            if (param.trim().startsWith("boundary=")) {
                boundary = param.trim().substring("boundary=".length()).replace("\"", "");
            }
        }
        byte[] xml = null;
        byte[] file = null;
        String fileName = null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IOException("no boundary " + boundary + " in the body");
        }
        pos += delimiter.length;
        // Each part: CRLF, headers, blank line, content, CRLF--boundary; "--" after a delimiter ends the body.
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int contentEnd = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + 4);
            if (contentEnd < 0) {
                throw new IOException("broken multipart body");
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
            if (headers.contains("name=\"xml\"")) {
                xml = content;
            } else if (headers.contains("name=\"upload_field\"")) {
                file = content;
                int at = headers.indexOf("filename=\"");
                fileName = at < 0 ? "" : headers.substring(at + 10, headers.indexOf('"', at + 10));
            }
            pos = contentEnd + nextDelimiter.length;
        }
        if (xml == null || file == null) {
            throw new IOException("the xml or upload_field part is missing");
        }
        if (!mSessions.contains(text(parse(xml), "session"))) {
            return failed("Invalid session");
        }
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        Path stored;
        synchronized (this) {
            while (true) {
                String base = String.format("%04d", ++mUploadCount);
                try {
                    stored = Files.createFile(mUploadDir.resolve(base + extension));
                    Files.write(mUploadDir.resolve(base + ".xml"), xml);
                    break;
                } catch (FileAlreadyExistsException e) {
                    // left from an earlier run in the same folder: take the next number
                }
            }
        }
        Files.write(stored, file);
        return "<susanoo><res>success</res><msg>Stored " + escape(stored.getFileName().toString()) + "</msg></susanoo>";
    }

    private static String failed(String msg) {
        return "<susanoo><res>failed</res><msg>" + escape(msg) + "</msg></susanoo>";
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** Text of the first element of that name, or null. */
    private static String text(Document document, String name) {
        NodeList list = document.getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5Hex(String text) throws NoSuchAlgorithmException {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
