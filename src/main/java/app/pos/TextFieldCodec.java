/*
 * Turns JSON text into a jb.C_2 and reads Boolean fields from it, using one shared codec built
 * from JsonConfigLambda.DEFAULT. Both methods return null instead of throwing when the input or
 * the field does not fit.
 */
package app.pos;

import app.core.g5_2;

public abstract class TextFieldCodec {
    public static final jb.t_2 codecDefault = A8.O2_2.a(JsonConfigLambda.DEFAULT);

    public static Boolean readBoolean(String str, jb.C_2 jsonObject) {
        jb.H_2 candidate = null;
        Object element = jsonObject.get(str);
        // A missing key, or a value that is not a jb.H_2, leaves primitive null and gives a null
        // result.
        jb.H_2 primitive = element instanceof jb.H_2 ? (jb.H_2) element : null;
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

    public static jb.C_2 parseObject(String str) {
        if (str == null) return null;
        if (Ta.m_2.I(str)) str = null;
        if (str == null) return null;
        // blank or unparsable text yields null instead of an error
        Object parsed;
        try {
            parsed = jb.n_2.i(codecDefault.e(str));
        } catch (Throwable th) {
            // Any Throwable from decoding or from the jb.n_2.i step is caught and passed to
            // g5_2.c.
            parsed = g5_2.c(th);
        }
        // A result that is an xa.m_2 becomes null; any other result is cast to jb.C_2.
        if (parsed instanceof xa.m_2) {
            parsed = null;
        }
        return (jb.C_2) parsed;
    }
}
