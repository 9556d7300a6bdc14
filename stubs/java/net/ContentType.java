package net;

import java.nio.charset.Charset;

/** Stand-in for OkHttp's MediaType, renamed net.ContentType: a media type and its charset parameter. */
public final class ContentType {

    private final String text;
    private final String charset;

    private ContentType(String text, String charset) {
        this.text = text;
        this.charset = charset;
    }

    /** The parsed media type, or null when the text is not "type/subtype[; name=value]...". */
    public static ContentType parse(String text) {
        String[] parts = text.split(";");
        if (!parts[0].trim().matches("[\\w.+-]+/[\\w.+-]+")) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String[] parameter = parts[i].trim().split("=", 2);
            if (parameter.length == 2 && parameter[0].equalsIgnoreCase("charset")) {
                charset = parameter[1].replace("\"", "");
            }
        }
        return new ContentType(text, charset);
    }

    public Charset charset(Charset defaultValue) {
        // Unlike OkHttp, which falls back to defaultValue, an unsupported or illegal charset name
        // throws here.
        return charset == null ? defaultValue : Charset.forName(charset);
    }

    @Override
    public String toString() {
        return text;
    }
}
