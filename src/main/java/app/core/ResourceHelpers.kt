package app.core

import android.content.Context
import android.content.res.Resources

/** Serialisation and resource-name helpers. */
object ResourceHelpers {

    fun Y4.o_2.serializeInto(schema: Y4.j_2, resourceId: Any?, serializeFn: Function2<Any?, Any?, Any?>) {
        this.g(schema, Y4.l_2(resourceId, serializeFn))
    }

    /** Resolves an Android resource id to its entry name, or to the number itself when it has none. */
    fun resourceName(context: Context, id: Int): String =
        if (id <= 0xFFFFFF) {
            // Values without a package byte are not resource ids.
            id.toString()
        } else {
            // An id above that range may still be unknown; getResourceName then throws
            // NotFoundException and the plain number is returned instead.
            try {
                context.resources.getResourceName(id)
            } catch (_: Resources.NotFoundException) {
                id.toString()
            }
        }
}
