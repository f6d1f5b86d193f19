/*
 * Reads and writes a CategoryCompact as a four-element structure: id and name as required strings,
 * then an optional nameTranslations map and an optional items list. The descriptor fixes each
 * element's index, and childSerializers supplies one serializer per index. Both deserialize and
 * serialize fetch the map and list serializers through CategoryCompact.serializer() on every call.
 * Decoding accepts elements in any order, records in a bit mask which ones arrived, and fails when
 * id or name is absent; encoding always writes id and name, and writes the other two only when
 * they are non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.voice

import app.core.makeNullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object CategoryCompactSerializer : GeneratedSerializer<CategoryCompact> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.voice.CategoryCompact", this, 4).apply {
            // Indexes 0 to 3 given here must match the when branches in deserialize, the element
            // writes in serialize and the array order in childSerializers.
            addElement("id", isOptional = false)
            addElement("name", isOptional = false)
            // Optional elements may be absent from the input, and the constructor then receives
            // null for them.
            addElement("nameTranslations", isOptional = true)
            addElement("items", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val _childSerializers = (CategoryCompact.serializer() as GeneratedSerializer<*>).childSerializers()
        // Ids and names use the plain string serializer, while entries 2 and 3 are taken from
        // CategoryCompact.serializer() and passed through makeNullable, matching the nullable
        // casts used for them below.
        return arrayOf(StringSerializer, StringSerializer, _childSerializers[2].makeNullable(), _childSerializers[3].makeNullable())
    }

    override fun deserialize(decoder: Decoder): CategoryCompact {
        val descriptor = descriptor
        // One bit per element seen, 0x1 to 0x8. For example, input with only id and name gives
        // 0x3. Without both id and name the decode fails.
        var mask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: Map<String, String>? = null
        var local3: List<MenuItemCompact>? = null
        var input: CompositeDecoder = decoder.beginStructure(descriptor)
        var shouldDecode = true
        val _childSerializers = (CategoryCompact.serializer() as GeneratedSerializer<*>).childSerializers()
        while (shouldDecode) {
            // Indexes can arrive in any order, and a repeated index overwrites the value read
            // earlier.
            when (val i = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> shouldDecode = false
                0 -> {
                    local1 = input.decodeStringElement(descriptor, 0)
                    mask0 = mask0 or 0x1
                }
                1 -> {
                    local0 = input.decodeStringElement(descriptor, 1)
                    mask0 = mask0 or 0x2
                }
                2 -> {
                    // The value already read for this element is passed in as the previous value
                    // for the decoder to use.
                    local2 = input.decodeNullableSerializableElement(descriptor, 2, _childSerializers[2] as KSerializer<Map<String, String>?>, local2)
                    mask0 = mask0 or 0x4
                }
                3 -> {
                    local3 = input.decodeNullableSerializableElement(descriptor, 3, _childSerializers[3] as KSerializer<List<MenuItemCompact>?>, local3)
                    mask0 = mask0 or 0x8
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)
        // Because the infix and binds tighter than the inequality test, only the id and name bits
        // are checked; for example mask 0x5 (id plus translations) gives 0x1, so decoding throws
        // for the missing name.
        if (mask0 and 0x3 != 0x3) throwMissingFieldException(mask0, 0x3, descriptor)
        // The !! on local1 and local0 cannot fail here because the mask check proves both were
        // read; local1 holds index 0, the id, and is passed first.
        return CategoryCompact(
            local1!!,
            local0!!,
            local2,
            local3,
        )
    }

    override fun serialize(encoder: Encoder, value: CategoryCompact) {
        val thiz = value
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, thiz.id)
        output.encodeStringElement(descriptor, 1, thiz.name)
        val _childSerializers = (CategoryCompact.serializer() as GeneratedSerializer<*>).childSerializers()
        // A null map is skipped unless the format wants defaults encoded, so normally no key is
        // written for it.
        if (output.shouldEncodeElementDefault(descriptor, 2) || thiz.nameTranslations != null) {
            output.encodeNullableSerializableElement(descriptor, 2, _childSerializers[2] as KSerializer<Map<String, String>?>, thiz.nameTranslations)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || thiz.items != null) {
            output.encodeNullableSerializableElement(descriptor, 3, _childSerializers[3] as KSerializer<List<MenuItemCompact>?>, thiz.items)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
