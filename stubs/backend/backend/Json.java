// Stand-in for the app's server (see ../shared/api.md): small JSON builders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** {@code Json.obj("img", url, "count", 3)}; {@code Json.arr(a, b)}. Null values are left out of objects. Paged lists: {@link #page}. */
public final class Json {
    private Json() {}

    public static JsonObject obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) throw new IllegalArgumentException("odd number of arguments");
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v != null) o.add(String.valueOf(keysAndValues[i]), of(v));
        }
        return o;
    }

    public static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(of(v));
        return a;
    }

    public static JsonArray arr(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(of(v));
        return a;
    }

    /** String, Number, Boolean, Character, JsonElement, Iterable, Map or array -> JsonElement. */
    public static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Character c) return new JsonPrimitive(c);
        if (v instanceof Iterable<?> it) return arr(it);
        if (v instanceof Object[] os) return arr(os);
        if (v instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, x) -> { if (x != null) o.add(String.valueOf(k), of(x)); });
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** pageNo (from 1), pageSize -> dataList of that page, totalPage, totalCount. */
    public static <T> JsonObject page(Call c, List<T> items, Function<T, JsonObject> row) {
        int size = Math.max(1, c.integer("pageSize", 10)), from = (Math.max(1, c.integer("pageNo", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) list.add(row.apply(items.get(i)));
        return Json.obj("dataList", list, "totalPage", String.valueOf(Math.max(1, (items.size() + size - 1) / size)),
                "totalCount", String.valueOf(items.size()));
    }
}
