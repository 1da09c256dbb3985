// Stand-ins for the outside services, on this machine: one HTTPS server on 127.0.0.1:443 for every
// host name that stubs/hosts maps here (the app's back end, and the payment services), and GreenMail
// as the SMTPS server on 127.0.0.1:465 for smtp.gmail.com. The certificate is the keystore that the
// build makes; the JVM trusts it by setting (see pom.xml).
package stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Services {

    public final BackEnd backEnd = new BackEnd();
    public final Payments payments;
    public final GreenMail mail;
    /** Pages a faulty gateway sends in place of the back end's answer, by path. */
    public final Map<String, String> faults = new HashMap<>();
    private final HttpsServer server;

    private Services(Payments payments) throws Exception {
        this.payments = payments;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/", exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                String fault = faults.get(exchange.getRequestURI().getPath());
                Reply reply = fault != null ? new Reply(502, fault)
                        : host.endsWith("paystack.co") || host.equals("api.onepipe.io")
                        ? payments.handle(host, exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body(exchange))
                        : backEnd.handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body(exchange));
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.body.startsWith("{") ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(reply.status, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        // GreenMail here takes mail without checking any login, unlike smtp.gmail.com, which
        // requires the sender to authenticate before it accepts a message.
        mail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
    }

    /** Starts every stand-in, with fresh seed data; payments answer as the given stand-in does. */
    public static Services start(Payments payments) throws Exception {
        return new Services(payments);
    }

    public void stop() {
        server.stop(0);
        mail.stop();
    }

    private static SSLContext serverContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("test.server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Fields of an URL-encoded form. */
    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
