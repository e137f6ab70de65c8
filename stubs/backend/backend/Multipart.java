// Stand-in for the app's server (see ../shared/api.md): a multipart/form-data parser for uploads.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Splits a multipart/form-data body into parts. */
public final class Multipart {
    private Multipart() {}

    /** One part: a form field (filename null) or a file. */
    public record Part(String name, String filename, String contentType, byte[] data) {
        public boolean isFile() { return filename != null; }
        public String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** The boundary parameter of a multipart Content-Type, or null when it is not multipart. */
    public static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        String v = param(contentType, "boundary");
        return v == null || v.isEmpty() ? null : v;
    }

    public static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return parts;
        pos += delim.length;
        while (true) {
            if (startsWith(body, pos, "--")) break;                 // closing delimiter
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) break;
            int headersStart = lineEnd + 2;
            String headers;
            int dataStart;
            if (startsWith(body, headersStart, "\r\n")) {
                headers = "";                                       // part without headers
                dataStart = headersStart + 2;
            } else {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0) break;
                headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                dataStart = headersEnd + 4;
            }
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) break;
            String name = null, filename = null, type = null;
            for (String h : headers.split("\r\n")) {
                int colon = h.indexOf(':');
                if (colon < 0) continue;
                String key = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = h.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = param(value, "name");
                    filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) parts.add(new Part(name, filename, type, data));
            pos = dataEnd + next.length;
        }
        return parts;
    }

    /** A parameter of a header value such as {@code form-data; name="file"; filename="a.png"}. */
    static String param(String header, String key) {
        for (String piece : header.split(";")) {
            int eq = piece.indexOf('=');
            if (eq < 0) continue;
            if (!piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static boolean startsWith(byte[] a, int at, String s) {
        if (at + s.length() > a.length) return false;
        for (int i = 0; i < s.length(); i++) if (a[at + i] != (byte) s.charAt(i)) return false;
        return true;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
