package app.elrenor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes an enum as its wire string.
 *
 * Subclasses supply [values], [wireName] and [fallback]. A wire string that
 * matches no constant decodes to [fallback] instead of throwing.
 */
abstract class FallbackEnumSerializer<T : Enum<T>>(
    serialName: String,
    val values: Array<T>,
    val wireName: T.() -> String,
    val fallback: T,
) : KSerializer<T> {
    /**
     * Declared as a primitive string, so formats see a plain string value.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.wireName())
    }

    override fun deserialize(decoder: Decoder): T {
        val wire = decoder.decodeString()
        // The first constant whose wire name matches exactly wins, so a duplicate wire name
        // decodes to the earlier constant. A string that matches nothing decodes to fallback.
        return values.firstOrNull { it.wireName() == wire } ?: fallback
    }
}
