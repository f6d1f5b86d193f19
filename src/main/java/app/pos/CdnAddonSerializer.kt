/*
 * Converts CdnAddon to and from kotlinx.serialization formats as a structure of id, name and
 * price. The element indices set by the descriptor are shared by childSerializers, serialize and
 * deserialize, so all of them must keep the same order.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pos

import kotlinx.serialization.encoding.CompositeDecoder

object CdnAddonSerializer : kotlinx.serialization.internal.GeneratedSerializer<CdnAddon> {
    /**
     * Passing true marks each element optional, so a missing key leaves deserialize's starting
     * value in place.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.lanmevia.pos.CdnAddon", this, 3).apply { addElement("id", true); addElement("name", true); addElement("price", true) }
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> { val icm0 = kotlinx.serialization.internal.StringSerializer; return kotlin.arrayOf<kotlinx.serialization.KSerializer<*>>(icm0, icm0, kotlinx.serialization.internal.DoubleSerializer) }
    override fun typeParametersSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CdnAddon) { 
        val cp = encoder.beginStructure(descriptor); 
        // With a format that skips defaults, an empty id is left out and any other id is written.
        val b0 = cp.shouldEncodeElementDefault(descriptor, 0); if (b0 || value.id != "") { cp.encodeStringElement(descriptor, 0, value.id) }; 
        val b1 = cp.shouldEncodeElementDefault(descriptor, 1); if (b1 || value.name != "") { cp.encodeStringElement(descriptor, 1, value.name) }; 
        // A price of 2.5 compares to 0.0 as 1, and 1 compared with 0 is nonzero, so it is written.
        // A price of 0.0 gives 0 and is skipped.
        val b2 = cp.shouldEncodeElementDefault(descriptor, 2); if (b2 || value.price.compareTo(0.0).compareTo(0) != 0) { cp.encodeDoubleElement(descriptor, 2, value.price) }; 
        cp.endStructure(descriptor) 
    }
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CdnAddon { 
        val cp = decoder.beginStructure(descriptor); 
        var loc0: kotlin.String = ""; var loc1: kotlin.String = ""; var loc2: kotlin.Double = 0.0; 
        // Keys arrive in input order, and each known index overwrites its own local until
        // DECODE_DONE ends the loop.
        loop@ while (true) { val idx = cp.decodeElementIndex(descriptor); when(idx) { 
            CompositeDecoder.DECODE_DONE -> break@loop; 
            0 -> { loc0 = cp.decodeStringElement(descriptor, 0) }; 
            1 -> { loc1 = cp.decodeStringElement(descriptor, 1) }; 
            2 -> { loc2 = cp.decodeDoubleElement(descriptor, 2) }; 
            else -> throw kotlinx.serialization.UnknownFieldException(idx); 
        } }; 
        cp.endStructure(descriptor); 
        return CdnAddon(loc0, loc1, loc2)
    }
}
