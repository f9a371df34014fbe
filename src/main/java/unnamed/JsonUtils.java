/*
 * Gson wrappers that swallow every exception and return null, so callers must check for null. NaN
 * and infinite floats are written out instead of causing an error.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    private static final Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .create();
    private static final Gson snakeCaseGson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * For example, a Rect serialises to its public fields:
     * {"left":0,"top":400,"right":1080,"bottom":700}.
     */
    public static String toJson(Object src) {
        String json = null;
        try {
            json = gson.toJson(src);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Returns null for malformed JSON, for a type mismatch and for null input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return result;
    }
}
