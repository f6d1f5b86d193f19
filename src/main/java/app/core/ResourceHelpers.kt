package app.core

import android.content.Context
import android.content.res.Resources
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.StructSerializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable

/** Serialisation and resource-name helpers. */
object ResourceHelpers {

    @Suppress("UNCHECKED_CAST")
    fun StructSerializer.serializeInto(schema: SdkFieldDescriptor, resourceId: Any?, serializeFn: Function2<Any?, Any?, Any?>) {
        this.field(schema, asSdkSerializable(resourceId, serializeFn as (Serializer, Any?) -> Unit))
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
