/*
 * Turns JSON text into a kotlinx.serialization.json.JsonObject and reads Boolean fields from it, using one shared codec built
 * from JsonConfigLambda.DEFAULT. Both methods return null instead of throwing when the input or
 * the field does not fit.
 */
package app.pos;


public abstract class TextFieldCodec {
    public static final jb.t_2 codecDefault = A8.O2_2.a(JsonConfigLambda.DEFAULT);

    public static Boolean readBoolean(String str, kotlinx.serialization.json.JsonObject jsonObject) {
        kotlinx.serialization.json.JsonPrimitive candidate = null;
        Object element = jsonObject.get(str);
        // A missing key, or a value that is not a kotlinx.serialization.json.JsonPrimitive, leaves primitive null and gives a null
        // result.
        kotlinx.serialization.json.JsonPrimitive primitive = element instanceof kotlinx.serialization.json.JsonPrimitive ? (kotlinx.serialization.json.JsonPrimitive) element : null;
        if (primitive != null) {
            // Only a primitive for which i() returns false is converted with jb.n_2.e.
            if (!primitive.i()) {
                candidate = primitive;
            }
            if (candidate != null) {
                return jb.n_2.e(candidate);
            }
        }
        return null;
    }

    public static kotlinx.serialization.json.JsonObject parseObject(String str) {
        if (str == null) return null;
        if (Ta.m_2.I(str)) str = null;
        if (str == null) return null;
        // blank or unparsable text yields null instead of an error
        Object parsed;
        try {
            parsed = jb.n_2.i(codecDefault.e(str));
        } catch (Throwable th) {
            // Any Throwable from decoding or from the jb.n_2.i step is caught and passed to
            // app.core.g5_2.c.
            parsed = app.core.g5_2.c(th);
        }
        // A result that is an xa.m_2 becomes null; any other result is cast to kotlinx.serialization.json.JsonObject.
        if (parsed instanceof xa.m_2) {
            parsed = null;
        }
        return (kotlinx.serialization.json.JsonObject) parsed;
    }
}
