package standin.tls;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/** The answer of the HTTP stand-ins: one exchange's status, content type and body. */
public final class Reply {

    private Reply() {
    }

    /**
     * Sends the status with the body and closes the body; a null type sets no Content-Type, a null
     * body sends none.
     */
    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
