package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's web service "PortalWebService", which cannot be had here. It answers
 * the app's paths (GET with query parameters, or POST with a form body) on 127.0.0.1 from its own
 * H2 database, created from schema.sql and seed.sql beside this file: what one path writes, the next
 * one reads. It keeps an access log of the request URIs, as a real server does.
 *
 * main() starts it with the other stand-ins (the SMS gateway and a GreenMail SMTP server) and
 * prints the settings that point the app at them.
 */
public class PortalWebService {

    /** One path of the service: the query (or form body) parameters in, a JSON object, array or text out. */
    public interface Answer {
        Object answer(Map<String, String> params) throws Exception;
    }

    private final Map<String, Answer> paths = new HashMap<>();
    private final List<String> requestUris = new ArrayList<>();
    private final HttpServer server;
    private final Connection db;
    /** The SMS gateway's address that GET_SMS_URL hands out, with {mobile} and {message} in it. */
    final String smsUrl;

    public PortalWebService(int port, String smsUrl) throws Exception {
        this.smsUrl = smsUrl;
        db = DriverManager.getConnection("jdbc:h2:mem:portal" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        reset();
        SessionPaths.register(this);
        YourInfoPaths.register(this);
        DirectoryPaths.register(this);
        EventBusPaths.register(this);
        ReportPaths.register(this);
        CarPaths.register(this);
        LeavePaths.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // a thread per exchange, so that a client slow to send its request holds up no other
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a path under /PortalWebService/. */
    public void path(String path, Answer answer) {
        paths.put("/PortalWebService/" + path, answer);
    }

    /** Adds a path outside /PortalWebService/, such as a folder of files. */
    public void rawPath(String path, Answer answer) {
        paths.put(path, answer);
    }

    /** Creates the tables again, fills them with the seed data and clears the access log. */
    public synchronized void reset() throws Exception {
        run("schema.sql");
        run("seed.sql");
        requestUris.clear();
    }

    /** The access log: each request's URI (path and query), as received since the last reset. */
    public synchronized List<String> requestUris() {
        return new ArrayList<>(requestUris);
    }

    private void run(String file) throws Exception {
        try (InputStream in = PortalWebService.class.getResourceAsStream("/" + file);
             Statement st = db.createStatement()) {
            for (String sql : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";\\s*\n")) {
                if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) {
        try {
            requestUris.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            Answer answer = paths.get(path);
            for (String prefix : paths.keySet()) {
                if (answer == null && prefix.endsWith("/") && path.startsWith(prefix)) {
                    answer = paths.get(prefix);
                }
            }
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            params.put("", path);
            Object reply = answer == null ? null : answer.answer(params);
            byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply instanceof String
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the reply has already begun
            }
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            st.setObject(i + 1, args[i]);
        }
        return st;
    }

    /** The rows of a query, each as an object keyed by column label; a NULL becomes "". */
    public synchronized JSONArray rows(String sql, Object... args) throws Exception {
        JSONArray rows = new JSONArray();
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    Object value = rs.getObject(c);
                    row.put(md.getColumnLabel(c), value == null ? ""
                            : value instanceof Number || value instanceof Boolean ? value : value.toString());
                }
                rows.put(row);
            }
        }
        return rows;
    }

    /** The first row of a query, or null when there is none. */
    public JSONObject row(String sql, Object... args) throws Exception {
        JSONArray rows = rows(sql, args);
        return rows.length() > 0 ? rows.getJSONObject(0) : null;
    }

    public synchronized int update(String sql, Object... args) throws Exception {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    /** A date as the app sends it, dd-MMM-yy with English month names. */
    static java.sql.Date date(String ddMMMyy) throws Exception {
        return new java.sql.Date(new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).parse(ddMMMyy.trim()).getTime());
    }

    /** Starts the stand-ins: web service, SMS gateway and SMTP server, on the given or free ports. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GreenMail mail = new GreenMail(new ServerSetup(args.length > 1 ? Integer.parseInt(args[1]) : 2525, "127.0.0.1", "smtp"));
        mail.start();
        SmsGateway sms = new SmsGateway(0);
        PortalWebService web = new PortalWebService(port, sms.url());
        System.out.println("-Dvalnerix.server=http://127.0.0.1:" + web.port()
                + " -Dvalnerix.mail.internal=127.0.0.1:" + mail.getSmtp().getPort()
                + " -Dvalnerix.mail.external=127.0.0.1:" + mail.getSmtp().getPort());
    }
}
