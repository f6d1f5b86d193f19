/*
 * Reads and writes Reservation through kotlinx.serialization as a 24-element structure keyed by
 * element index. The descriptor names each element and fixes its position, and childSerializers
 * supplies one serializer per position. Serialize writes an element only when it differs from its
 * default or the format asks for defaults. Deserialize starts from those same defaults and
 * overwrites whatever the input carries. Deposit is delegated to ReservationDepositSerializer. The
 * defaults appear in both the serialize checks and the deserialize starting values, so a default
 * changed in one place must also change in the other.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder

object ReservationSerializer : kotlinx.serialization.internal.GeneratedSerializer<Reservation> {
    /**
     * Every element is added as optional, so any key may be missing from the input. The order of
     * the addElement calls sets indices 0 to 23, which every other member relies on; for example,
     * tableLabel is 5 and paidAt is 23.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.lanmevia.pos.Reservation", this, 24).apply { addElement("id", true); addElement("locationId", true); addElement("tableId", true); addElement("hallId", true); addElement("codeId", true); addElement("tableLabel", true); addElement("serviceItemId", true); addElement("resourceId", true); addElement("start", true); addElement("durationMinutes", true); addElement("partySize", true); addElement("name", true); addElement("phone", true); addElement("comment", true); addElement("status", true); addElement("source", true); addElement("createdAt", true); addElement("updatedAt", true); addElement("deposit", true); addElement("paymentStatus", true); addElement("paymentProvider", true); addElement("paymentSessionId", true); addElement("paymentChargeId", true); addElement("paidAt", true) }
    /**
     * Position by position this matches the descriptor: 0 is a string, 1 to 7 are nullable
     * strings, 8 is a string, 9 and 10 are ints, 11 is a string, 12 and 13 are nullable strings,
     * 14 to 17 are strings, 18 is a nullable deposit and 19 to 23 are nullable strings. Only the
     * position in the returned array counts.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> { val icm0 = kotlinx.serialization.internal.StringSerializer; val icm1 = icm0.nullable; val icm2 = icm0.nullable; val icm3 = icm0.nullable; val icm4 = icm0.nullable; val icm5 = icm0.nullable; val icm6 = icm0.nullable; val icm7 = icm0.nullable; val icm8 = icm0.nullable; val icm9 = icm0.nullable; val icm10 = ReservationDepositSerializer.nullable; val icm11 = icm0.nullable; val icm12 = icm0.nullable; val icm13 = icm0.nullable; val icm14 = icm0.nullable; val icm15 = icm0.nullable; return kotlin.arrayOf<kotlinx.serialization.KSerializer<*>>(icm0, icm1, icm2, icm3, icm4, icm5, icm6, icm7, icm0, kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer, icm0, icm8, icm9, icm0, icm0, icm0, icm0, icm10, icm11, icm12, icm13, icm14, icm15) }
    /**
     * Reservation has no type parameters, so there is nothing to list.
     */
    override fun typeParametersSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Reservation) { 
        val cp = encoder.beginStructure(descriptor); 
        // With a format that skips defaults, an id of "" is left out and an id of "r1" is written;
        // a format that encodes defaults writes both.
        val b0 = cp.shouldEncodeElementDefault(descriptor, 0); if (b0 || value.id != "") { cp.encodeStringElement(descriptor, 0, value.id) }; 
        // Nullable elements default to null, so a set value is written through the nullable path,
        // and when defaults are requested a null is written explicitly.
        val b1 = cp.shouldEncodeElementDefault(descriptor, 1); if (b1 || value.locationId != null) { cp.encodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, value.locationId) }; 
        val b2 = cp.shouldEncodeElementDefault(descriptor, 2); if (b2 || value.tableId != null) { cp.encodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, value.tableId) }; 
        val b3 = cp.shouldEncodeElementDefault(descriptor, 3); if (b3 || value.hallId != null) { cp.encodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, value.hallId) }; 
        val b4 = cp.shouldEncodeElementDefault(descriptor, 4); if (b4 || value.codeId != null) { cp.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, value.codeId) }; 
        val b5 = cp.shouldEncodeElementDefault(descriptor, 5); if (b5 || value.tableLabel != null) { cp.encodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, value.tableLabel) }; 
        val b6 = cp.shouldEncodeElementDefault(descriptor, 6); if (b6 || value.serviceItemId != null) { cp.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, value.serviceItemId) }; 
        val b7 = cp.shouldEncodeElementDefault(descriptor, 7); if (b7 || value.resourceId != null) { cp.encodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, value.resourceId) }; 
        val b8 = cp.shouldEncodeElementDefault(descriptor, 8); if (b8 || value.start != "") { cp.encodeStringElement(descriptor, 8, value.start) }; 
        // durationMinutes defaults to 0, so a 90-minute booking is written and a 0 one is skipped
        // unless defaults are requested.
        val b9 = cp.shouldEncodeElementDefault(descriptor, 9); if (b9 || value.durationMinutes != 0) { cp.encodeIntElement(descriptor, 9, value.durationMinutes) }; 
        // partySize defaults to 1, not 0: a party of 1 is left out, while a party of 0 or 4 is
        // written.
        val b10 = cp.shouldEncodeElementDefault(descriptor, 10); if (b10 || value.partySize != 1) { cp.encodeIntElement(descriptor, 10, value.partySize) }; 
        val b11 = cp.shouldEncodeElementDefault(descriptor, 11); if (b11 || value.name != "") { cp.encodeStringElement(descriptor, 11, value.name) }; 
        val b12 = cp.shouldEncodeElementDefault(descriptor, 12); if (b12 || value.phone != null) { cp.encodeNullableSerializableElement(descriptor, 12, kotlinx.serialization.internal.StringSerializer, value.phone) }; 
        val b13 = cp.shouldEncodeElementDefault(descriptor, 13); if (b13 || value.comment != null) { cp.encodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, value.comment) }; 
        // status defaults to "pending", so a pending reservation carries no status key unless
        // defaults are requested, and any other status is written.
        val b14 = cp.shouldEncodeElementDefault(descriptor, 14); if (b14 || value.status != "pending") { cp.encodeStringElement(descriptor, 14, value.status) }; 
        // source defaults to "guest", so a reservation with source "admin" is written with the key
        // and a guest one without it.
        val b15 = cp.shouldEncodeElementDefault(descriptor, 15); if (b15 || value.source != "guest") { cp.encodeStringElement(descriptor, 15, value.source) }; 
        val b16 = cp.shouldEncodeElementDefault(descriptor, 16); if (b16 || value.createdAt != "") { cp.encodeStringElement(descriptor, 16, value.createdAt) }; 
        val b17 = cp.shouldEncodeElementDefault(descriptor, 17); if (b17 || value.updatedAt != "") { cp.encodeStringElement(descriptor, 17, value.updatedAt) }; 
        // deposit is handed whole to ReservationDepositSerializer rather than written field by
        // field here.
        val b18 = cp.shouldEncodeElementDefault(descriptor, 18); if (b18 || value.deposit != null) { cp.encodeNullableSerializableElement(descriptor, 18, ReservationDepositSerializer, value.deposit) }; 
        val b19 = cp.shouldEncodeElementDefault(descriptor, 19); if (b19 || value.paymentStatus != null) { cp.encodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.StringSerializer, value.paymentStatus) }; 
        val b20 = cp.shouldEncodeElementDefault(descriptor, 20); if (b20 || value.paymentProvider != null) { cp.encodeNullableSerializableElement(descriptor, 20, kotlinx.serialization.internal.StringSerializer, value.paymentProvider) }; 
        val b21 = cp.shouldEncodeElementDefault(descriptor, 21); if (b21 || value.paymentSessionId != null) { cp.encodeNullableSerializableElement(descriptor, 21, kotlinx.serialization.internal.StringSerializer, value.paymentSessionId) }; 
        val b22 = cp.shouldEncodeElementDefault(descriptor, 22); if (b22 || value.paymentChargeId != null) { cp.encodeNullableSerializableElement(descriptor, 22, kotlinx.serialization.internal.StringSerializer, value.paymentChargeId) }; 
        val b23 = cp.shouldEncodeElementDefault(descriptor, 23); if (b23 || value.paidAt != null) { cp.encodeNullableSerializableElement(descriptor, 23, kotlinx.serialization.internal.StringSerializer, value.paidAt) }; 
        // endStructure closes what beginStructure opened and must come after the last element is
        // written.
        cp.endStructure(descriptor) 
    }
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Reservation { 
        val cp = decoder.beginStructure(descriptor); 
        // Initial values are the property defaults, kept for fields absent from the input
        var loc0: kotlin.String = ""; var loc1: kotlin.String? = null; var loc2: kotlin.String? = null; var loc3: kotlin.String? = null; var loc4: kotlin.String? = null; var loc5: kotlin.String? = null; var loc6: kotlin.String? = null; var loc7: kotlin.String? = null; var loc8: kotlin.String = ""; var loc9: kotlin.Int = 0; var loc10: kotlin.Int = 1; var loc11: kotlin.String = ""; var loc12: kotlin.String? = null; var loc13: kotlin.String? = null; var loc14: kotlin.String = "pending"; var loc15: kotlin.String = "guest"; var loc16: kotlin.String = ""; var loc17: kotlin.String = ""; var loc18: ReservationDeposit? = null; var loc19: kotlin.String? = null; var loc20: kotlin.String? = null; var loc21: kotlin.String? = null; var loc22: kotlin.String? = null; var loc23: kotlin.String? = null; 
        // decodeElementIndex returns the index of the next key present in the input, in input
        // order, and DECODE_DONE once none remain. A repeated key simply overwrites the local
        // again.
        loop@ while (true) { val idx = cp.decodeElementIndex(descriptor); when(idx) { 
            CompositeDecoder.DECODE_DONE -> break@loop; 
            // An id key in the input replaces the default "", and an absent id key leaves the
            // reservation with an empty id.
            0 -> { loc0 = cp.decodeStringElement(descriptor, 0) }; 
            // The current local is passed as the previous value, and a null in the input decodes
            // to null.
            1 -> { loc1 = cp.decodeNullableSerializableElement(descriptor, 1, kotlinx.serialization.internal.StringSerializer, loc1) }; 
            2 -> { loc2 = cp.decodeNullableSerializableElement(descriptor, 2, kotlinx.serialization.internal.StringSerializer, loc2) }; 
            3 -> { loc3 = cp.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.internal.StringSerializer, loc3) }; 
            4 -> { loc4 = cp.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.StringSerializer, loc4) }; 
            5 -> { loc5 = cp.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.StringSerializer, loc5) }; 
            6 -> { loc6 = cp.decodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, loc6) }; 
            7 -> { loc7 = cp.decodeNullableSerializableElement(descriptor, 7, kotlinx.serialization.internal.StringSerializer, loc7) }; 
            8 -> { loc8 = cp.decodeStringElement(descriptor, 8) }; 
            9 -> { loc9 = cp.decodeIntElement(descriptor, 9) }; 
            // A missing partySize stays 1 from its starting value, while a present one, even 0,
            // replaces it.
            10 -> { loc10 = cp.decodeIntElement(descriptor, 10) }; 
            11 -> { loc11 = cp.decodeStringElement(descriptor, 11) }; 
            12 -> { loc12 = cp.decodeNullableSerializableElement(descriptor, 12, kotlinx.serialization.internal.StringSerializer, loc12) }; 
            13 -> { loc13 = cp.decodeNullableSerializableElement(descriptor, 13, kotlinx.serialization.internal.StringSerializer, loc13) }; 
            // A missing status stays "pending" and a missing source stays "guest", matching the
            // checks in serialize.
            14 -> { loc14 = cp.decodeStringElement(descriptor, 14) }; 
            15 -> { loc15 = cp.decodeStringElement(descriptor, 15) }; 
            16 -> { loc16 = cp.decodeStringElement(descriptor, 16) }; 
            17 -> { loc17 = cp.decodeStringElement(descriptor, 17) }; 
            // deposit is read by ReservationDepositSerializer, with the current local, which is
            // null unless set earlier, as its previous value.
            18 -> { loc18 = cp.decodeNullableSerializableElement(descriptor, 18, ReservationDepositSerializer, loc18) }; 
            19 -> { loc19 = cp.decodeNullableSerializableElement(descriptor, 19, kotlinx.serialization.internal.StringSerializer, loc19) }; 
            20 -> { loc20 = cp.decodeNullableSerializableElement(descriptor, 20, kotlinx.serialization.internal.StringSerializer, loc20) }; 
            21 -> { loc21 = cp.decodeNullableSerializableElement(descriptor, 21, kotlinx.serialization.internal.StringSerializer, loc21) }; 
            22 -> { loc22 = cp.decodeNullableSerializableElement(descriptor, 22, kotlinx.serialization.internal.StringSerializer, loc22) }; 
            23 -> { loc23 = cp.decodeNullableSerializableElement(descriptor, 23, kotlinx.serialization.internal.StringSerializer, loc23) }; 
            else -> throw kotlinx.serialization.UnknownFieldException(idx); 
        } }; 
        // endStructure runs after the loop so the decoder finishes reading the object before the
        // reservation is built.
        cp.endStructure(descriptor); 
        // The arguments are positional, so the constructor's parameter order must match indices 0
        // to 23. Swapping two same-typed properties such as phone and comment would still compile
        // but would put each value in the other's place.
        return Reservation(loc0, loc1, loc2, loc3, loc4, loc5, loc6, loc7, loc8, loc9, loc10, loc11, loc12, loc13, loc14, loc15, loc16, loc17, loc18, loc19, loc20, loc21, loc22, loc23)
    }
}
