/*
 * Converts PrintRequest to and from any kotlinx.serialization format, addressing its seven
 * properties by fixed indices 0 to 6. The descriptor names each element and marks every one
 * optional. childSerializers gives each element's serializer in that same index order. deserialize
 * accepts elements in whatever order the format yields them, and serialize writes them in index
 * order, skipping a value equal to its default unless the format asks for defaults. The file-level
 * Suppress and OptIn let the object use the library's internal GeneratedSerializer and
 * PluginGeneratedSerialDescriptor types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.elrenor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object PrintRequestSerializer : GeneratedSerializer<PrintRequest> {
    /**
     * The order of addElement calls fixes each property's index, which deserialize, serialize and
     * childSerializers all depend on. Reordering one list without the others would decode values
     * into the wrong fields. The true flag marks a key as optional, so input that lacks it is
     * accepted.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.elrenor.PrintRequest", this, 7).apply {
            addElement("opId", true)
            addElement("deviceId", true)
            addElement("role", true)
            addElement("raw", true)
            addElement("document", true)
            addElement("openDrawer", true)
            addElement("intent", true)
        }

    /**
     * Position i must match element i of the descriptor. Every entry except openDrawer is wrapped
     * in nullable, mirroring the property types.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSer = String.serializer()
        return arrayOf(
            stringSer.nullable,
            stringSer.nullable,
            DeviceRole.serializer().nullable,
            stringSer.nullable,
            PrintDocument.serializer().nullable,
            Boolean.serializer(),
            stringSer.nullable,
        )
    }

    /**
     * Reads one structure and builds the request only after the format reports DECODE_DONE, so no
     * partly filled object escapes.
     */
    override fun deserialize(decoder: Decoder): PrintRequest {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)

        // These starting values equal the constructor defaults. For example, input holding only
        // opId "a" decodes to null deviceId, role, raw, document and intent, with openDrawer
        // false.
        var opId: String? = null
        var deviceId: String? = null
        var role: DeviceRole? = null
        var raw: String? = null
        var document: PrintDocument? = null
        var openDrawer = false
        var intent: String? = null

        // Each pass handles one key. A key that appears twice is simply assigned again, so the
        // later value wins.
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> opId =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        String.serializer(),
                        opId,
                    )
                1 -> deviceId =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        deviceId,
                    )
                2 -> role =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        DeviceRole.serializer(),
                        role,
                    )
                3 -> raw =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        String.serializer(),
                        raw,
                    )
                4 -> document =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        4,
                        PrintDocument.serializer(),
                        document,
                    )
                // openDrawer is non-null, so it is read as a plain boolean instead of through a
                // nullable serializer.
                5 -> openDrawer =
                    composite.decodeBooleanElement(descriptor, 5)

                6 -> intent =
                    composite.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        String.serializer(),
                        intent,
                    )

                // Any index outside 0 to 6 throws UnknownFieldException instead of being ignored.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        // endStructure must follow the loop so the format can close the structure it opened in
        // beginStructure.
        composite.endStructure(descriptor)
        return PrintRequest(
            opId = opId,
            deviceId = deviceId,
            role = role,
            raw = raw,
            document = document,
            openDrawer = openDrawer,
            intent = intent,
        )
    }

    /**
     * Writes elements in index order. For example, a request with only opId "a" set, under a
     * format that skips defaults, emits just opId; decoding that output restores the same request
     * because the omitted fields fall back to the same defaults.
     */
    override fun serialize(
        encoder: Encoder,
        value: PrintRequest,
    ) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)

        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.opId != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.opId,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.deviceId != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.deviceId,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.role != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                2,
                DeviceRole.serializer(),
                value.role,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.raw != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.raw,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.document != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                4,
                PrintDocument.serializer(),
                value.document,
            )
        }
        // The boolean is written only when it is true or the format asks for defaults, matching
        // the false it decodes to when absent.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.openDrawer) {
            composite.encodeBooleanElement(
                descriptor,
                5,
                value.openDrawer,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.intent != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer(),
                value.intent,
            )
        }
        composite.endStructure(descriptor)
    }
}
