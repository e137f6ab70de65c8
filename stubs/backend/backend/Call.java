// Stand-in for the app's server (see ../shared/api.md): one incoming call as a handler sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;

/** The parsed request: name, JSON body (or form fields), uploaded files, headers and caller. */
public final class Call {
    public final Backend backend;
    /** Last path segment, e.g. "levelList". */
    public final String name;
    /** JSON body; for multipart or urlencoded requests the text fields. Never null. */
    public final JsonObject body;
    /** Multipart parts (fields and files); empty for other requests. */
    public final List<Multipart.Part> parts;
    /** Headers apptoken and sensorNo ("" when absent). */
    public final String apptoken, sensorNo;
    /** The caller (apptoken, else the last login from sensorNo, else body uid), or null. */
    public final User user;

    Call(Backend backend, String name, JsonObject body, List<Multipart.Part> parts,
         String apptoken, String sensorNo, User user) {
        this.backend = backend;
        this.name = name;
        this.body = body;
        this.parts = parts;
        this.apptoken = apptoken;
        this.sensorNo = sensorNo;
        this.user = user;
    }

    public State state() { return backend.state(); }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    /** String form of a string/number/boolean value; "" if absent; JSON text for objects and arrays. */
    public String str(String key) {
        return str(body, key);
    }

    /** As {@link #str(String)}, for any JSON object. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
            }
            return p.getAsString();
        }
        return e.toString();
    }

    /** Integer value of a number or numeric string; def if absent or not a number. */
    public int integer(String key, int def) {
        String s = str(key).trim();
        if (s.isEmpty()) return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException ex2) {
                return def;
            }
        }
    }

    /** The caller, or a Fail("1", "please log in") when there is none. */
    public User requireUser() {
        if (user == null) throw new Backend.Fail("1", "please log in");
        return user;
    }

    /** The first file part with this name, or null. */
    public Multipart.Part file(String name) {
        for (Multipart.Part p : parts) if (p.isFile() && p.name().equals(name)) return p;
        return null;
    }

    /** All file parts with this name, in order. */
    public List<Multipart.Part> files(String name) {
        List<Multipart.Part> out = new ArrayList<>();
        for (Multipart.Part p : parts) if (p.isFile() && p.name().equals(name)) out.add(p);
        return out;
    }
}
