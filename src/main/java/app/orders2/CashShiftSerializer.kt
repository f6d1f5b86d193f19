/*
 * Encodes and decodes CashShift with kotlinx.serialization through a fixed descriptor of 16
 * elements indexed 0 to 15. The descriptor, childSerializers, deserialize and serialize must all
 * keep the same index order, or fields land in the wrong slots. deserialize collects each element
 * into a local as the decoder reports its index, then builds CashShift. serialize always writes
 * the required elements and writes the optional ones only when they differ from their defaults or
 * the format asks for defaults. The movements element takes its serializer from CashShift's own
 * serializer's children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// The plugin's serializers of the element types, read from the built @Serializable classes.
private val CashierRefSerializer = CashierRef.serializer()
private val CashReportSerializer = CashReport.serializer()
/**
 * A getter with no backing field, so each access calls childSerializers() again; only index 9 is
 * read, for movements.
 */
private val CashShift.Companion.serializers get() = (CashShift.serializer() as GeneratedSerializer<*>).childSerializers() as Array<KSerializer<Any?>>

object CashShiftSerializer : GeneratedSerializer<CashShift> {
    // The count 16 must equal the number of addElement calls. A true second argument marks an
    // element optional, so it may be absent from input; id, locationId, cashier, status and
    // openedAt are required.
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.lanmevia.orders.CashShift", this, 16).apply {
        addElement("id", false)
        addElement("opId", true)
        addElement("locationId", false)
        addElement("ownerUid", true)
        addElement("cashier", false)
        addElement("status", false)
        addElement("openedAt", false)
        addElement("openingFloat", true)
        addElement("openNote", true)
        addElement("movements", true)
        addElement("closedAt", true)
        addElement("closedBy", true)
        addElement("countedCash", true)
        addElement("closeNote", true)
        addElement("report", true)
        addElement("pending", true)
    }

    // Each serializer's position must match the element's descriptor index; nullable fields get
    // makeNullable wrappers, while openingFloat and pending use plain serializers.
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            makeNullable(StringSerializer),
            StringSerializer,
            makeNullable(StringSerializer),
            CashierRefSerializer,
            StringSerializer,
            StringSerializer,
            DoubleSerializer,
            makeNullable(StringSerializer),
            CashShift.serializers[9],
            makeNullable(StringSerializer),
            makeNullable(CashierRefSerializer),
            makeNullable(DoubleSerializer),
            makeNullable(StringSerializer),
            makeNullable(CashReportSerializer),
            BooleanSerializer
        )
    }

    // CashShift has no type parameters, so there are none to report.
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): CashShift {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val serializers = CashShift.serializers
        var id: String? = null
        var opId: String? = null
        var locationId: String? = null
        var ownerUid: String? = null
        var cashier: CashierRef? = null
        var status: String? = null
        var openedAt: String? = null
        // These starting values are the defaults that serialize skips writing, so an omitted
        // openingFloat, movements or pending decodes back to 0.0, an empty list or false.
        var openingFloat = 0.0
        var openNote: String? = null
        var movements: List<Nothing> = emptyList()
        var closedAt: String? = null
        var closedBy: CashierRef? = null
        var countedCash: Double? = null
        var closeNote: String? = null
        var report: CashReport? = null
        var pending = false
        var reading = true
        // Elements may arrive in any order; a repeated index overwrites the earlier value, and any
        // index outside 0 to 15 throws UnknownFieldException.
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    reading = false
                }
                0 -> {
                    id = input.decodeStringElement(desc, 0)
                }
                1 -> {
                    // The current value is passed as the previous one; the result is null when the
                    // input holds an explicit null.
                    opId = input.decodeNullableSerializableElement(desc, 1, StringSerializer, opId)
                }
                2 -> {
                    locationId = input.decodeStringElement(desc, 2)
                }
                3 -> {
                    ownerUid = input.decodeNullableSerializableElement(desc, 3, StringSerializer, ownerUid)
                }
                4 -> {
                    cashier = input.decodeSerializableElement(desc, 4, CashierRefSerializer, cashier)
                }
                5 -> {
                    status = input.decodeStringElement(desc, 5)
                }
                6 -> {
                    openedAt = input.decodeStringElement(desc, 6)
                }
                7 -> {
                    openingFloat = input.decodeDoubleElement(desc, 7)
                }
                8 -> {
                    openNote = input.decodeNullableSerializableElement(desc, 8, StringSerializer, openNote)
                }
                9 -> {
                    // The cast only fits the decoded list into the local's declared type.
                    movements = input.decodeSerializableElement(desc, 9, serializers[9], movements) as List<Nothing>
                }
                10 -> {
                    closedAt = input.decodeNullableSerializableElement(desc, 10, StringSerializer, closedAt)
                }
                11 -> {
                    closedBy = input.decodeNullableSerializableElement(desc, 11, CashierRefSerializer, closedBy)
                }
                12 -> {
                    countedCash = input.decodeNullableSerializableElement(desc, 12, DoubleSerializer, countedCash)
                }
                13 -> {
                    closeNote = input.decodeNullableSerializableElement(desc, 13, StringSerializer, closeNote)
                }
                14 -> {
                    report = input.decodeNullableSerializableElement(desc, 14, CashReportSerializer, report)
                }
                15 -> {
                    pending = input.decodeBooleanElement(desc, 15)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop so the decoder can close the structure before the
        // object is built.
        input.endStructure(desc)
        // The !! on required fields means input lacking, for example, status ends in a
        // NullPointerException here, not in the decoder.
        return CashShift(
            id = id!!,
            opId = opId,
            locationId = locationId!!,
            ownerUid = ownerUid,
            cashier = cashier!!,
            status = status!!,
            openedAt = openedAt!!,
            openingFloat = openingFloat,
            openNote = openNote,
            movements = movements,
            closedAt = closedAt,
            closedBy = closedBy,
            countedCash = countedCash,
            closeNote = closeNote,
            report = report,
            pending = pending
        )
    }

    override fun serialize(encoder: Encoder, value: CashShift) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Required elements are written unconditionally.
        output.encodeStringElement(desc, 0, value.id)
        // With encodeDefaults off and opId null, the key is omitted; decoding then leaves opId
        // null, so the value survives the round trip.
        if (output.shouldEncodeElementDefault(desc, 1) || value.opId != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer, value.opId)
        }
        output.encodeStringElement(desc, 2, value.locationId)
        if (output.shouldEncodeElementDefault(desc, 3) || value.ownerUid != null) {
            output.encodeNullableSerializableElement(desc, 3, StringSerializer, value.ownerUid)
        }
        output.encodeSerializableElement(desc, 4, CashierRefSerializer, value.cashier)
        output.encodeStringElement(desc, 5, value.status)
        output.encodeStringElement(desc, 6, value.openedAt)
        // An openingFloat of 50.0 is written, while 0.0 is omitted and restored as 0.0 on decode.
        if (output.shouldEncodeElementDefault(desc, 7) || value.openingFloat.compareTo(0.0) != 0) {
            output.encodeDoubleElement(desc, 7, value.openingFloat)
        }
        if (output.shouldEncodeElementDefault(desc, 8) || value.openNote != null) {
            output.encodeNullableSerializableElement(desc, 8, StringSerializer, value.openNote)
        }
        // List equality is used, so any non-empty movements list is written, and an empty one only
        // when defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 9) || value.movements != emptyList<Any?>()) {
            // The cast lets the child serializer accept the list as an untyped value.
            output.encodeSerializableElement(desc, 9, CashShift.serializers[9] as KSerializer<Any?>, value.movements)
        }
        if (output.shouldEncodeElementDefault(desc, 10) || value.closedAt != null) {
            output.encodeNullableSerializableElement(desc, 10, StringSerializer, value.closedAt)
        }
        if (output.shouldEncodeElementDefault(desc, 11) || value.closedBy != null) {
            output.encodeNullableSerializableElement(desc, 11, CashierRefSerializer, value.closedBy)
        }
        if (output.shouldEncodeElementDefault(desc, 12) || value.countedCash != null) {
            output.encodeNullableSerializableElement(desc, 12, DoubleSerializer, value.countedCash)
        }
        if (output.shouldEncodeElementDefault(desc, 13) || value.closeNote != null) {
            output.encodeNullableSerializableElement(desc, 13, StringSerializer, value.closeNote)
        }
        if (output.shouldEncodeElementDefault(desc, 14) || value.report != null) {
            output.encodeNullableSerializableElement(desc, 14, CashReportSerializer, value.report)
        }
        // pending is written only when true or when defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 15) || value.pending) {
            output.encodeBooleanElement(desc, 15, value.pending)
        }
        output.endStructure(desc)
    }
}
