/*
 * Speaks HTTP/1.1 over the streams of one RealConnection: writeRequest sends the head, any body
 * and a flush, and readResponse then parses the status line, headers and body into a Response with
 * the numeric code. The two calls alternate on one connection. A body without a length, or a close
 * request, marks the connection so it takes no further exchange.
 */
package connection;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.ContentType;
import net.RequestBody;
import net.ResponseBody;
import net.ServerUrl;

import retrofit2.Response;

/**
 * Writes one HTTP/1.1 request on a connection and reads its response, the body by Content-Length (or to the end of
 * the stream, which ends the connection's use).
 */
public final class HttpCodec {

    /** The connection, which cancel aborts. */
    public final RealConnection delegate;

    public HttpCodec(RealConnection delegate) {
        this.delegate = delegate;
    }

    public RealConnection connection() {
        return delegate;
    }

    public void writeRequest(String method, ServerUrl url, RequestBody body) throws IOException {
        StringBuilder head = new StringBuilder(method).append(' ').append(url.path()).append(" HTTP/1.1\r\n")
                .append("Host: ").append(url.host).append(':').append(url.port).append("\r\n");
        if (body != null) {
            head.append("Content-Type: ").append(body.contentType).append("\r\n")
                    .append("Content-Length: ").append(body.content.length).append("\r\n");
        }
        delegate.out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (body != null) {
            delegate.out.write(body.content);
        }
        // The stream is buffered, so without this flush the request may stay unsent while
        // readResponse waits.
        delegate.out.flush();
    }

    public Response<ResponseBody> readResponse() throws IOException {
        String statusLine = readLine();
        // A limit of 3 keeps the reason phrase whole: HTTP/1.1 404 Not Found splits into the
        // version, 404 and Not Found.
        String[] status = statusLine.split(" ", 3);
        if (status.length < 2 || !status[0].startsWith("HTTP/1.") || !status[1].matches("\\d{3}")) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(); !line.isEmpty(); line = readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // Names are lower-cased for the lookups below. A repeated header keeps its last
                // value, and lines without a colon or with an empty name are dropped.
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        String length = headers.get("content-length");
        byte[] bytes;
        if (length != null) {
            // Exactly the announced count is read, for example five bytes for Content-Length 5,
            // which leaves the stream at the start of the next response.
            bytes = delegate.in.readNBytes(Integer.parseInt(length));
            if (bytes.length < Integer.parseInt(length)) {
                throw new EOFException("Body ended after " + bytes.length + " of " + length + " bytes");
            }
        } else {
            bytes = delegate.in.readAllBytes();
        }
        if (length == null || "close".equalsIgnoreCase(headers.get("connection"))) {
            delegate.noNewStreams = true;
        }
        String type = headers.get("content-type");
        return new Response<>(Integer.parseInt(status[1]), new ResponseBody(type == null ? null : ContentType.parse(type), bytes));
    }

    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        // Each byte becomes one char up to the newline, with carriage returns dropped, matching
        // the ISO-8859-1 head.
        for (int c = delegate.in.read(); c != '\n'; c = delegate.in.read()) {
            if (c == -1) {
                throw new EOFException("Stream ended before the response head");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
