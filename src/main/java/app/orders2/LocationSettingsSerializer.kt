/*
 * Converts LocationSettings to and from a structured format by hand, through the descriptor,
 * childSerializers, deserialize and serialize members of one object. The descriptor fixes thirteen
 * element names, and their positions are the indexes every other member uses. The element list,
 * childSerializers, the deserialize branches and the serialize blocks must therefore keep the same
 * order. Every element is optional and nullable: deserialize accepts keys in any order and any
 * subset, and serialize skips null fields unless the encoder asks for defaults. Five fields are
 * carried as raw JsonElement trees, which ties this serializer to the Json format.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * Opts in to the kotlinx.serialization APIs that GeneratedSerializer and
 * PluginGeneratedSerialDescriptor are marked with.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LocationSettingsSerializer : GeneratedSerializer<LocationSettings> {
    /**
     * The element count passed is 13, and the addElement calls assign indexes 0 to 12 in call
     * order; the true flag marks each element optional in the descriptor, matching deserialize,
     * which never demands a key.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.LocationSettings", this, 13).apply {
        addElement("currency", true)
        addElement("defaultLanguage", true)
        addElement("country", true)
        addElement("businessType", true)
        addElement("dualPricingEnabled", true)
        addElement("dualPricingPercent", true)
        addElement("returnReasons", true)
        addElement("guestOrdersBeforeAcceptance", true)
        // Index 8 is the only element with a nested class serializer, LocationPayments; the others
        // are strings, booleans, a double or raw JSON.
        addElement("payments", true)
        addElement("commerce", true)
        addElement("debt", true)
        addElement("suggestedTipPercentages", true)
        addElement("posVoidControl", true)
    }
    /**
     * The descriptor takes its element descriptors from this array by position, so the entries
     * must line up with the addElement order above and with the serializers used in deserialize
     * and serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
        Double.serializer().nullable,
        JsonElement.serializer().nullable,
        Boolean.serializer().nullable,
        LocationPayments.serializer().nullable,
        JsonElement.serializer().nullable,
        JsonElement.serializer().nullable,
        JsonElement.serializer().nullable,
        JsonElement.serializer().nullable
    )
    /**
     * Empty because LocationSettings takes no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Reads one structure by asking the decoder for the next element index until DECODE_DONE, so
     * keys may arrive in any order and any subset; each local starts as null and only the branch
     * for a received index sets it, so an absent key and an explicit null both end up as null.
     */
    override fun deserialize(decoder: Decoder): app.orders2.LocationSettings {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var currency: String? = null
        var defaultLanguage: String? = null
        var country: String? = null
        var businessType: String? = null
        var dualPricingEnabled: Boolean? = null
        var dualPricingPercent: Double? = null
        var returnReasons: JsonElement? = null
        var guestOrdersBeforeAcceptance: Boolean? = null
        var payments: app.orders2.LocationPayments? = null
        var commerce: JsonElement? = null
        var debt: JsonElement? = null
        var suggestedTipPercentages: JsonElement? = null
        var posVoidControl: JsonElement? = null
        // Bit n is set when index n is read; for example, currency (0) and payments (8) give 1 or
        // 256 = 257.
        var seen = 0
        var reading = true
        while (reading) {
            // Any index other than DECODE_DONE or 0 to 12 raises UnknownFieldException; how
            // unknown key names are treated before they reach this point is up to the decoder.
            when (val index = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // The current value is passed as the previous value, so a repeated key hands
                    // the serializer what was read before.
                    currency = input.decodeNullableSerializableElement(desc, 0, String.serializer().nullable, currency)
                    seen = (seen or 1)
                }
                1 -> {
                    defaultLanguage = input.decodeNullableSerializableElement(desc, 1, String.serializer().nullable, defaultLanguage)
                    seen = (seen or 2)
                }
                2 -> {
                    country = input.decodeNullableSerializableElement(desc, 2, String.serializer().nullable, country)
                    seen = (seen or 4)
                }
                3 -> {
                    businessType = input.decodeNullableSerializableElement(desc, 3, String.serializer().nullable, businessType)
                    seen = (seen or 8)
                }
                4 -> {
                    dualPricingEnabled = input.decodeNullableSerializableElement(desc, 4, Boolean.serializer().nullable, dualPricingEnabled)
                    seen = (seen or 16)
                }
                5 -> {
                    dualPricingPercent = input.decodeNullableSerializableElement(desc, 5, Double.serializer().nullable, dualPricingPercent)
                    seen = (seen or 32)
                }
                6 -> {
                    returnReasons = input.decodeNullableSerializableElement(desc, 6, JsonElement.serializer().nullable, returnReasons)
                    seen = (seen or 64)
                }
                7 -> {
                    guestOrdersBeforeAcceptance = input.decodeNullableSerializableElement(desc, 7, Boolean.serializer().nullable, guestOrdersBeforeAcceptance)
                    seen = (seen or 128)
                }
                8 -> {
                    payments = input.decodeNullableSerializableElement(desc, 8, LocationPayments.serializer().nullable, payments)
                    seen = (seen or 256)
                }
                9 -> {
                    commerce = input.decodeNullableSerializableElement(desc, 9, JsonElement.serializer().nullable, commerce)
                    seen = (seen or 512)
                }
                10 -> {
                    debt = input.decodeNullableSerializableElement(desc, 10, JsonElement.serializer().nullable, debt)
                    seen = (seen or 1024)
                }
                11 -> {
                    suggestedTipPercentages = input.decodeNullableSerializableElement(desc, 11, JsonElement.serializer().nullable, suggestedTipPercentages)
                    seen = (seen or 2048)
                }
                12 -> {
                    posVoidControl = input.decodeNullableSerializableElement(desc, 12, JsonElement.serializer().nullable, posVoidControl)
                    seen = (seen or 4096)
                }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        // Closes the object on the decoder before the result is built.
        input.endStructure(desc)
        // Every field is passed by name, so a key that never arrived becomes null even where
        // LocationSettings declares some other default.
        return LocationSettings(currency = currency, defaultLanguage = defaultLanguage, country = country, businessType = businessType, dualPricingEnabled = dualPricingEnabled, dualPricingPercent = dualPricingPercent, returnReasons = returnReasons, guestOrdersBeforeAcceptance = guestOrdersBeforeAcceptance, payments = payments, commerce = commerce, debt = debt, suggestedTipPercentages = suggestedTipPercentages, posVoidControl = posVoidControl)
    }
    /**
     * Writes the elements in index order, each through the same nullable serializer used for
     * reading.
     */
    override fun serialize(encoder: Encoder, value: app.orders2.LocationSettings) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // A field is written when it is non-null or when the encoder asks for defaults at that
        // index. For example, with only currency set to "USD" and defaults not requested, only
        // currency is written; an encoder that asks for defaults is handed all thirteen elements,
        // nulls included.
        if (output.shouldEncodeElementDefault(desc, 0) || value.currency != null) {
            output.encodeNullableSerializableElement(desc, 0, String.serializer().nullable, value.currency)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.defaultLanguage != null) {
            output.encodeNullableSerializableElement(desc, 1, String.serializer().nullable, value.defaultLanguage)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.country != null) {
            output.encodeNullableSerializableElement(desc, 2, String.serializer().nullable, value.country)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.businessType != null) {
            output.encodeNullableSerializableElement(desc, 3, String.serializer().nullable, value.businessType)
        }
        if (output.shouldEncodeElementDefault(desc, 4) || value.dualPricingEnabled != null) {
            output.encodeNullableSerializableElement(desc, 4, Boolean.serializer().nullable, value.dualPricingEnabled)
        }
        if (output.shouldEncodeElementDefault(desc, 5) || value.dualPricingPercent != null) {
            output.encodeNullableSerializableElement(desc, 5, Double.serializer().nullable, value.dualPricingPercent)
        }
        if (output.shouldEncodeElementDefault(desc, 6) || value.returnReasons != null) {
            output.encodeNullableSerializableElement(desc, 6, JsonElement.serializer().nullable, value.returnReasons)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || value.guestOrdersBeforeAcceptance != null) {
            output.encodeNullableSerializableElement(desc, 7, Boolean.serializer().nullable, value.guestOrdersBeforeAcceptance)
        }
        if (output.shouldEncodeElementDefault(desc, 8) || value.payments != null) {
            // A non-null payments value is written as a nested structure by the LocationPayments
            // serializer.
            output.encodeNullableSerializableElement(desc, 8, LocationPayments.serializer().nullable, value.payments)
        }
        if (output.shouldEncodeElementDefault(desc, 9) || value.commerce != null) {
            output.encodeNullableSerializableElement(desc, 9, JsonElement.serializer().nullable, value.commerce)
        }
        if (output.shouldEncodeElementDefault(desc, 10) || value.debt != null) {
            output.encodeNullableSerializableElement(desc, 10, JsonElement.serializer().nullable, value.debt)
        }
        if (output.shouldEncodeElementDefault(desc, 11) || value.suggestedTipPercentages != null) {
            output.encodeNullableSerializableElement(desc, 11, JsonElement.serializer().nullable, value.suggestedTipPercentages)
        }
        if (output.shouldEncodeElementDefault(desc, 12) || value.posVoidControl != null) {
            output.encodeNullableSerializableElement(desc, 12, JsonElement.serializer().nullable, value.posVoidControl)
        }
        // Closes the structure opened above, after all elements.
        output.endStructure(desc)
    }
}
