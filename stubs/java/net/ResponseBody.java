package net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for OkHttp's ResponseBody: the response's bytes, buffered as Retrofit buffers them, and their media type. */
public final class ResponseBody {

    public final ContentType contentType;
    public final byte[] bytes;

    public ResponseBody(ContentType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** The body as its own source (Okio's BufferedSource shape). */
    public ResponseBody source() {
        return this;
    }

    public InputStream inputStream() {
        return new ByteArrayInputStream(bytes);
    }

    public String string() {
        // OkHttp's string() honours and strips a byte-order mark; here one stays in the text.
        return new String(bytes, contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8));
    }
}
