package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside SMS gateway whose address the web service hands out (GET_SMS_URL). It
 * takes GET /sendsms?mobile=..&message=.. and records each message, number and text, instead of
 * sending it.
 */
public class SmsGateway {

    /** A recorded message. */
    public static class Sms {
        public final String mobile;
        public final String message;

        Sms(String mobile, String message) {
            this.mobile = mobile;
            this.message = message;
        }
    }

    private final List<Sms> messages = new ArrayList<>();
    private final HttpServer server;

    public SmsGateway(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sendsms", exchange -> {
            try {
                Map<String, String> p = PortalWebService.params(exchange.getRequestURI().getRawQuery());
                synchronized (messages) {
                    messages.add(new Sms(p.get("mobile"), p.get("message")));
                }
                exchange.sendResponseHeaders(200, -1);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            } finally {
                exchange.close();
            }
        });
        // a thread per exchange, so that a client slow to send its request holds up no other
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address the app sends to, {mobile} and {message} replaced per message. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sendsms?mobile={mobile}&message={message}";
    }

    public List<Sms> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
