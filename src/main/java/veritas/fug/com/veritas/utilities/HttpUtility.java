/*
 * Static blocking helpers, to be called only from background threads. Each one opens a connection
 * through open, which sets the method, the timeouts and an optional Authorization header. POSTs go
 * through post, which writes a UTF-8 body, and every helper ends in readResponse, which reads the
 * whole body and disconnects. getPayStackRequest uses the caller's token as the Authorization
 * value, and postJsonAuth uses API_KEY.
 */
package veritas.fug.com.veritas.utilities;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls for the background tasks. Each returns the response body, also for an
 * error status, and throws IOException when the server can't be reached.
 */
public class HttpUtility {

    // Placeholder, like the code's other YOUR_... keys: put the service's API key here.
    private static final String API_KEY = "Bearer YOUR_API_KEY";

    public static String getRequest(String requestURL) throws IOException {
        HttpURLConnection connection = open(requestURL, "GET", null);
        return readResponse(connection);
    }

    /**
     * The token becomes the whole header value, so the caller includes any scheme prefix such as
     * "Bearer ".
     */
    public static String getPayStackRequest(String requestURL, String token) throws IOException {
        HttpURLConnection connection = open(requestURL, "GET", token);
        return readResponse(connection);
    }

    /**
     * Sends the parameters as an URL-encoded form.
     */
    public static String sendPostRequest(String requestURL, HashMap<String, Object> params) throws IOException {
        // Worked example: {name=Ada Okafor, id=101} gives "name=Ada+Okafor&id=101", because
        // URLEncoder turns spaces into +; HashMap order is not fixed.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Puts '&' only between pairs, never before the first one.
            if (form.length() > 0) {
                form.append('&');
            }
            // String.valueOf turns a null value into the text "null".
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return post(open(requestURL, "POST", null), "application/x-www-form-urlencoded", form.toString());
    }

    public static String postJson(String requestURL, JSONObject json) throws IOException {
        return post(open(requestURL, "POST", null), "application/json", json.toString());
    }

    public static String postJsonAuth(String requestURL, JSONObject json) throws IOException {
        return post(open(requestURL, "POST", API_KEY), "application/json", json.toString());
    }

    private static HttpURLConnection open(String requestURL, String method, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setRequestMethod(method);
        // 15 s to connect and 30 s per read; going past either throws SocketTimeoutException,
        // which is an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    private static String post(HttpURLConnection connection, String contentType, String body) throws IOException {
        // Must come before getOutputStream so the connection accepts a body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
        // try-with-resources closes the stream once the body is written and before the response is
        // read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return readResponse(connection);
    }

    private static String readResponse(HttpURLConnection connection) throws IOException {
        try {
            // For a status of 400 or above the error stream is read, so the caller still gets the
            // server's error body; that stream can be null when there is no body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // The finally block disconnects even when reading throws.
            connection.disconnect();
        }
    }
}
