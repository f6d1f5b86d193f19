/*
 * Serializer for OrderDelivery that maps its eleven nullable fields to optional elements with
 * indices 0 to 10. In order they are address, lat, lng, placeId, notes, fee, distanceKm,
 * etaMinutes, scheduledFor, outsideZone and dispatch. deserialize gathers values into locals as
 * the decoder reports indices and calls the constructor once at the end, so field order in the
 * input does not matter. serialize walks the same indices and writes a field only when it is
 * non-null or the encoder wants defaults. The descriptor, childSerializers, the decode branches
 * and the encode checks all rely on these indices and must change together.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import app.core.makeNullable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object OrderDeliverySerializer : GeneratedSerializer<OrderDelivery> {
    /**
     * The count 11 must equal the number of addElement calls below, and the order of those calls
     * sets each element's index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.OrderDelivery", this, 11).apply {
        addElement("address", isOptional = true)
        addElement("lat", isOptional = true)
        addElement("lng", isOptional = true)
        addElement("placeId", isOptional = true)
        addElement("notes", isOptional = true)
        addElement("fee", isOptional = true)
        addElement("distanceKm", isOptional = true)
        addElement("etaMinutes", isOptional = true)
        addElement("scheduledFor", isOptional = true)
        addElement("outsideZone", isOptional = true)
        addElement("dispatch", isOptional = true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Types line up by index with the descriptor. Indices 0, 3, 4, 8 and 10 are strings; 1, 2, 5
     * and 6 are doubles; 7 is an Int; 9 is a Boolean. Each is wrapped as nullable to match the
     * nullable fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(makeNullable(StringSerializer), makeNullable(DoubleSerializer), makeNullable(DoubleSerializer), makeNullable(StringSerializer), makeNullable(StringSerializer), makeNullable(DoubleSerializer), makeNullable(DoubleSerializer), makeNullable(IntSerializer), makeNullable(StringSerializer), makeNullable(BooleanSerializer), makeNullable(StringSerializer))

    override fun deserialize(decoder: Decoder): OrderDelivery {
        // seen0 holds one bit per element, from 0x1 for address to 0x400 for dispatch. Input with
        // only lat and fee leaves it at 0x2 or 0x20, which is 0x22.
        var seen0 = 0
        var local0: String? = null
        var local1: Double? = null
        var local2: Double? = null
        var local3: String? = null
        var local4: String? = null
        var local5: Double? = null
        var local6: Double? = null
        var local7: Int? = null
        var local8: String? = null
        var local9: Boolean? = null
        var local10: String? = null

        val composite = decoder.beginStructure(descriptor)
        var flag = true
        while (flag) {
            // Indices arrive in whatever order the input uses, and each branch decodes with the
            // serializer for that index's type.
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                0 -> {
                    local0 = (composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0))
                    seen0 = seen0 or 0x1
                }
                1 -> {
                    local1 = (composite.decodeNullableSerializableElement(descriptor, 1, DoubleSerializer, local1))
                    seen0 = seen0 or 0x2
                }
                2 -> {
                    local2 = (composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, local2))
                    seen0 = seen0 or 0x4
                }
                3 -> {
                    local3 = (composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3))
                    seen0 = seen0 or 0x8
                }
                4 -> {
                    local4 = (composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4))
                    seen0 = seen0 or 0x10
                }
                5 -> {
                    local5 = (composite.decodeNullableSerializableElement(descriptor, 5, DoubleSerializer, local5))
                    seen0 = seen0 or 0x20
                }
                6 -> {
                    local6 = (composite.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer, local6))
                    seen0 = seen0 or 0x40
                }
                7 -> {
                    // etaMinutes is the only element read with IntSerializer; lat, lng, fee and
                    // distanceKm use DoubleSerializer.
                    local7 = (composite.decodeNullableSerializableElement(descriptor, 7, IntSerializer, local7))
                    seen0 = seen0 or 0x80
                }
                8 -> {
                    local8 = (composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, local8))
                    seen0 = seen0 or 0x100
                }
                9 -> {
                    // outsideZone is the only Boolean element; when it is absent from the input it
                    // stays null rather than false.
                    local9 = (composite.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, local9))
                    seen0 = seen0 or 0x200
                }
                10 -> {
                    local10 = (composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer, local10))
                    seen0 = seen0 or 0x400
                }
                // The loop ends only on DECODE_DONE; any index beyond 0 to 10 throws
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> {
                    flag = false
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // Missing elements stay null. For example, input holding only address yields an
        // OrderDelivery whose other ten fields are null.
        return OrderDelivery(address = local0, lat = local1, lng = local2, placeId = local3, notes = local4, fee = local5, distanceKm = local6, etaMinutes = local7, scheduledFor = local8, outsideZone = local9, dispatch = local10)
    }

    /**
     * Encoding runs through indices 0 to 10 in order, which sets the order of fields in the
     * output.
     */
    override fun serialize(encoder: Encoder, value: OrderDelivery) {
        val composite = encoder.beginStructure(descriptor)

        // Each check writes its field when the field is non-null, or even when it is null if
        // shouldEncodeElementDefault is true. With defaults off, a delivery with only address and
        // fee set encodes just those two elements.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.address != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.address)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.lat != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, DoubleSerializer, value.lat)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.lng != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, DoubleSerializer, value.lng)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.placeId != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.placeId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.notes != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.notes)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.fee != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, DoubleSerializer, value.fee)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.distanceKm != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, DoubleSerializer, value.distanceKm)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.etaMinutes != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, IntSerializer, value.etaMinutes)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.scheduledFor != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.scheduledFor)
        }
        // A false outsideZone is non-null, so it is always written; only a null value is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.outsideZone != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, BooleanSerializer, value.outsideZone)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.dispatch != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.dispatch)
        }
        // endStructure closes the object after the last of the eleven checks.
        composite.endStructure(descriptor)
    }
}
