package app.json;

import com.google.gson.Gson;

/**
 * The app's JSON helper: turns a bean into a JSON object of its instance fields (superclass fields included,
 * null fields left out), as the Flutter side reads the speech results.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
