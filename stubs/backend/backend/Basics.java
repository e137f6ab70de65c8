// Stand-in for the app's server (see ../shared/api.md): start-up calls (indexImg, levelList) and uploads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/** indexImg, levelList, uploadFile, uploadFiles. */
final class Basics {
    private Basics() {}

    static void install(Backend b) {
        b.on("indexImg", c -> Json.obj("img", c.state().splashImage()));
        b.on("levelList", Basics::levelList);
        b.on("uploadFile", Basics::uploadFile);
        b.on("uploadFiles", Basics::uploadFiles);
    }

    /** type "1" wealth, "2" noble, "3" PK, "4" anchor -> dataList[{level, icon, sehao}]. */
    static JsonObject levelList(Call c) {
        String type = c.str("type");
        JsonArray list = new JsonArray();
        for (State.Level l : c.state().levels(type)) {
            list.add(Json.obj("level", l.level(), "icon", c.backend.levelIconUrl(type, l.level()), "sehao", l.sehao()));
        }
        return Json.obj("dataList", list);
    }

    /** Multipart part "file" -> url. */
    static JsonObject uploadFile(Call c) {
        Multipart.Part f = c.file("file");
        if (f == null) throw new Backend.Fail("1", "no file");
        return Json.obj("url", c.backend.storeFile(f.filename(), f.data()));
    }

    /** Repeated multipart part "files" -> urls. */
    static JsonObject uploadFiles(Call c) {
        List<Multipart.Part> fs = c.files("files");
        if (fs.isEmpty()) throw new Backend.Fail("1", "no files");
        JsonArray urls = new JsonArray();
        for (Multipart.Part f : fs) urls.add(c.backend.storeFile(f.filename(), f.data()));
        return Json.obj("urls", urls);
    }
}
