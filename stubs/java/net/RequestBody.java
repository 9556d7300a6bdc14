package net;

/** Stand-in for OkHttp's RequestBody: content bytes and their media type. */
public final class RequestBody {

    public final ContentType contentType;
    public final byte[] content;

    private RequestBody(ContentType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(ContentType contentType, byte[] content) {
        // A null content is kept; OkHttp's create throws.
        return new RequestBody(contentType, content);
    }
}
