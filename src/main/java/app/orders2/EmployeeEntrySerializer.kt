/*
 * Converts an EmployeeEntry to and from a structure of three nullable strings, written in the form
 * of a plugin-generated serializer. The descriptor fixes the element order as sub, name, role at
 * indexes 0 to 2, and deserialize, serialize and childSerializers all depend on that order. The
 * file-level suppression lets the code use the internal serialization classes it is built on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object EmployeeEntrySerializer : GeneratedSerializer<EmployeeEntry> {
    /**
     * All three elements are optional, so input that lacks any of them still decodes and leaves
     * that field null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.EmployeeEntry", this, 3).apply {
            addElement("sub", isOptional = true)
            addElement("name", isOptional = true)
            addElement("role", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): EmployeeEntry = decoder.decodeStructure(descriptor) {
        var sub: String? = null; var name: String? = null; var role: String? = null
        var done = false
        // Reads elements in whatever order the input supplies until DECODE_DONE; a repeated key
        // overwrites the earlier value, and any other index throws UnknownFieldException.
        while (!done) { when (val i = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> done = true
            0 -> sub = decodeNullableSerializableElement(descriptor, 0, String.serializer(), sub)
            1 -> name = decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
            2 -> role = decodeNullableSerializableElement(descriptor, 2, String.serializer(), role)
            else -> throw UnknownFieldException(i)
        } }
        // Values are passed by position, so the constructor's parameter order must match sub,
        // name, role.
        EmployeeEntry(sub, name, role)
    }

    override fun serialize(encoder: Encoder, value: EmployeeEntry) = encoder.encodeStructure(descriptor) {
        // An element is written only when its value is non-null or the format asks for defaults;
        // element 0, sub, is taken from the entry's uid property.
        if (shouldEncodeElementDefault(descriptor, 0) || value.uid != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uid)
        if (shouldEncodeElementDefault(descriptor, 1) || value.name != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        if (shouldEncodeElementDefault(descriptor, 2) || value.role != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.role)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
