/*
 * Converts ScaleWeight to and from kotlinx.serialization formats through three optional elements
 * at indices 0 to 2. deserialize reads the elements in any order, starting each from the
 * constructor default. serialize writes an element only when it differs from that default or the
 * format asks for defaults. All three properties are non-null, so they are handled through
 * primitive int, boolean and string element calls, with no nullable wrappers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.elrenor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ScaleWeightSerializer : GeneratedSerializer<ScaleWeight> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.lanmevia.orders.elrenor.ScaleWeight", this, 3).apply {
            addElement("grams", true)
            addElement("stable", true)
            addElement("unit", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            Boolean.serializer(),
            String.serializer(),
        )

    override fun deserialize(decoder: Decoder): ScaleWeight {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)

        // These start at the constructor defaults, so input holding only grams 250 decodes to
        // stable false and the default unit.
        var grams = 0
        var stable = false
        var unit = ""

        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> grams =
                    composite.decodeIntElement(descriptor, 0)
                1 -> stable =
                    composite.decodeBooleanElement(descriptor, 1)

                // A key that repeats overwrites the earlier value, and an index outside 0 to 2
                // throws UnknownFieldException.
                2 -> unit =
                    composite.decodeStringElement(descriptor, 2)

                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }

        composite.endStructure(descriptor)
        return ScaleWeight(
            grams = grams,
            stable = stable,
            unit = unit,
        )
    }

    /**
     * Writes in index order. For example, ScaleWeight(grams = 0, stable = true), under a format
     * that skips defaults, emits only stable, because grams and unit still hold their defaults.
     */
    override fun serialize(
        encoder: Encoder,
        value: ScaleWeight,
    ) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)

        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.grams != 0) {
            composite.encodeIntElement(
                descriptor,
                0,
                value.grams,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.stable) {
            composite.encodeBooleanElement(
                descriptor,
                1,
                value.stable,
            )
        }
        // The unit is written only when it differs from the constructor default, or when the
        // format asks for defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.unit != "") {
            composite.encodeStringElement(
                descriptor,
                2,
                value.unit,
            )
        }
        composite.endStructure(descriptor)
    }
}
