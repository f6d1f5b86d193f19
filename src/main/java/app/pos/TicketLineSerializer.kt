/*
 * Converts TicketLine objects to and from a kotlinx.serialization format using a fixed layout of
 * 23 indexed elements. The descriptor, childSerializers, deserialize and serialize all share that
 * layout, so the index order must match in all four places. childSerializers supplies one
 * serializer per index, partly built here and partly taken from TicketLine.childSerializers for
 * the collection fields. Decoding records every element the format reports in a bit mask and
 * passes the mask with the values to the TicketLine constructor. Encoding always writes the first
 * three elements; the rest are written only when they differ from fixed defaults or the format
 * asks for defaults.
 */
package app.pos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Serialisering av [TicketLine]; valfria fält skrivs bara när de skiljer sig från standardvärdet. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TicketLineSerializer : GeneratedSerializer<TicketLine> {

    /**
     * Only lineId, itemId and name lack isOptional = true. Those three are the elements serialize
     * writes unconditionally; the other twenty may be missing from input and may be left out of
     * output.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.lanmevia.pos.TicketLine") {
        // Each element's descriptor comes from the serializer at the same position in
        // childSerializers(). Moving an element here without moving it there would pair a name
        // with the wrong type.
        val serializers = childSerializers()
        element("lineId", serializers[0].descriptor)
        element("itemId", serializers[1].descriptor)
        element("name", serializers[2].descriptor)
        // Elements 3–22 are optional, and their order here fixes the index that deserialize
        // dispatches on and serialize writes to.
        element("quantity", serializers[3].descriptor, isOptional = true)
        element("soldByWeight", serializers[4].descriptor, isOptional = true)
        element("itemPrice", serializers[5].descriptor, isOptional = true)
        element("variants", serializers[6].descriptor, isOptional = true)
        element("variantPrices", serializers[7].descriptor, isOptional = true)
        element("addons", serializers[8].descriptor, isOptional = true)
        element("addonPrices", serializers[9].descriptor, isOptional = true)
        element("modifiers", serializers[10].descriptor, isOptional = true)
        element("modifierPrices", serializers[11].descriptor, isOptional = true)
        element("optionNames", serializers[12].descriptor, isOptional = true)
        element("workflowStatus", serializers[13].descriptor, isOptional = true)
        element("markingCode", serializers[14].descriptor, isOptional = true)
        element("inputValues", serializers[15].descriptor, isOptional = true)
        element("note", serializers[16].descriptor, isOptional = true)
        element("course", serializers[17].descriptor, isOptional = true)
        element("held", serializers[18].descriptor, isOptional = true)
        element("guestNo", serializers[19].descriptor, isOptional = true)
        element("variantId", serializers[20].descriptor, isOptional = true)
        element("kitchenLocked", serializers[21].descriptor, isOptional = true)
        element("firedAt", serializers[22].descriptor, isOptional = true)
    }

    /**
     * Returns the per-index serializers, where the array position is the element index. Positions
     * 6–12 and 15 (the map and list fields) come from TicketLine.childSerializers at the same
     * positions; the rest are primitive serializers created here. The nullable wrappers at 14, 16,
     * 17, 19, 20 and 22 match the fields that deserialize reads with
     * decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TicketLine.childSerializers
        val string = String.serializer()
        val double = Double.serializer()
        val boolean = Boolean.serializer()
        val int = Int.serializer()
        // Index 13, workflowStatus, is a non-null string, unlike its neighbours 14 and 16. Indices
        // 18 (held) and 21 (kitchenLocked) are non-null booleans.
        return arrayOf(
            string,
            string,
            string,
            double,
            boolean,
            double,
            serializers[6],
            serializers[7],
            serializers[8],
            serializers[9],
            serializers[10],
            serializers[11],
            serializers[12],
            string,
            string.nullable,
            serializers[15],
            string.nullable,
            int.nullable,
            boolean,
            int.nullable,
            string.nullable,
            boolean,
            string.nullable
        )
    }

    /**
     * Reads one TicketLine from the decoder. Every field starts with a local placeholder (null,
     * 0.0 or false). Each element the format reports overwrites its placeholder and sets its bit
     * in seen. After the object ends, all values are passed to the TicketLine constructor together
     * with the mask. Element order in the input does not matter, because dispatch is by index.
     */
    override fun deserialize(
        decoder: Decoder
    ): TicketLine {
        val composite = decoder.beginStructure(descriptor)
        // This is the same serializer table that serialize uses, so the collection fields decode
        // and encode with identical serializers.
        val serializers = TicketLine.childSerializers

        var lineId: String? = null
        var itemId: String? = null
        var name: String? = null
        // 0.0 is only a placeholder, while serialize treats 1.0 as quantity's default. A missing
        // quantity is therefore marked only by bit 8 staying clear in seen, not by this value.
        var quantity = 0.0
        var soldByWeight = false
        var itemPrice = 0.0
        var variants: Map<String, String>? = null
        var variantPrices: Map<String, Double>? = null
        var addons: List<String>? = null
        var addonPrices: Map<String, Double>? = null
        var modifiers: Map<String, String>? = null
        var modifierPrices: Map<String, Double>? = null
        var optionNames: Map<String, String>? = null
        var workflowStatus: String? = null
        var markingCode: String? = null
        var inputValues: List<String>? = null
        var note: String? = null
        var course: Int? = null
        // held and kitchenLocked start at false, which is also the value serialize treats as their
        // default.
        var held = false
        var guestNo: Int? = null
        var variantId: String? = null
        var kitchenLocked = false
        var firedAt: String? = null

        // Bitmask över vilka fält som lästes in
        var seen = 0
        var reading = true

        // Loops until the decoder returns DECODE_DONE. The format may report elements in any order
        // and may omit optional ones entirely.
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    reading = false
                }

                0 -> {
                    lineId = composite.decodeStringElement(descriptor, 0)
                    // Each element i sets bit 1 shl i: index 0 gives 1, index 13 gives 0x2000 and
                    // index 22 gives 0x400000. A line carrying only lineId, itemId, name and
                    // course ends with seen = 1 or 2 or 4 or 0x20000 = 0x20007.
                    seen = seen or 1
                }

                1 -> {
                    itemId = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }

                2 -> {
                    name = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }

                3 -> {
                    quantity = composite.decodeDoubleElement(descriptor, 3)
                    seen = seen or 8
                }

                4 -> {
                    soldByWeight = composite.decodeBooleanElement(descriptor, 4)
                    seen = seen or 0x10
                }

                5 -> {
                    itemPrice = composite.decodeDoubleElement(descriptor, 5)
                    seen = seen or 0x20
                }

                6 -> {
                    // The value decoded so far, null on first sight, is passed as previousValue.
                    // If the same key appears twice, the result of the later occurrence is what
                    // ends up in the variable.
                    variants = composite.decodeSerializableElement(
                        descriptor,
                        6,
                        serializers[6].cast(),
                        variants
                    )
                    seen = seen or 0x40
                }

                7 -> {
                    variantPrices = composite.decodeSerializableElement(
                        descriptor,
                        7,
                        serializers[7].cast(),
                        variantPrices
                    )
                    seen = seen or 0x80
                }

                8 -> {
                    addons = composite.decodeSerializableElement(
                        descriptor,
                        8,
                        serializers[8].cast(),
                        addons
                    )
                    seen = seen or 0x100
                }

                9 -> {
                    addonPrices = composite.decodeSerializableElement(
                        descriptor,
                        9,
                        serializers[9].cast(),
                        addonPrices
                    )
                    seen = seen or 0x200
                }

                10 -> {
                    modifiers = composite.decodeSerializableElement(
                        descriptor,
                        10,
                        serializers[10].cast(),
                        modifiers
                    )
                    seen = seen or 0x400
                }

                11 -> {
                    modifierPrices = composite.decodeSerializableElement(
                        descriptor,
                        11,
                        serializers[11].cast(),
                        modifierPrices
                    )
                    seen = seen or 0x800
                }

                12 -> {
                    optionNames = composite.decodeSerializableElement(
                        descriptor,
                        12,
                        serializers[12].cast(),
                        optionNames
                    )
                    seen = seen or 0x1000
                }

                13 -> {
                    workflowStatus = composite.decodeStringElement(descriptor, 13)
                    seen = seen or 0x2000
                }

                14 -> {
                    // For a nullable element, an explicit null in the input leaves markingCode
                    // null but still sets bit 0x4000. Present-as-null and absent therefore differ
                    // only in the mask.
                    markingCode = composite.decodeNullableSerializableElement(
                        descriptor,
                        14,
                        String.serializer(),
                        markingCode
                    )
                    seen = seen or 0x4000
                }

                15 -> {
                    inputValues = composite.decodeSerializableElement(
                        descriptor,
                        15,
                        serializers[15].cast(),
                        inputValues
                    )
                    seen = seen or 0x8000
                }

                16 -> {
                    note = composite.decodeNullableSerializableElement(
                        descriptor,
                        16,
                        String.serializer(),
                        note
                    )
                    seen = seen or 0x10000
                }

                17 -> {
                    course = composite.decodeNullableSerializableElement(
                        descriptor,
                        17,
                        Int.serializer(),
                        course
                    )
                    seen = seen or 0x20000
                }

                18 -> {
                    // Decoded directly as a primitive; a repeated key simply overwrites the
                    // earlier value.
                    held = composite.decodeBooleanElement(descriptor, 18)
                    seen = seen or 0x40000
                }

                19 -> {
                    guestNo = composite.decodeNullableSerializableElement(
                        descriptor,
                        19,
                        Int.serializer(),
                        guestNo
                    )
                    seen = seen or 0x80000
                }

                20 -> {
                    variantId = composite.decodeNullableSerializableElement(
                        descriptor,
                        20,
                        String.serializer(),
                        variantId
                    )
                    seen = seen or 0x100000
                }

                21 -> {
                    kitchenLocked = composite.decodeBooleanElement(descriptor, 21)
                    seen = seen or 0x200000
                }

                22 -> {
                    firedAt = composite.decodeNullableSerializableElement(
                        descriptor,
                        22,
                        String.serializer(),
                        firedAt
                    )
                    seen = seen or 0x400000
                }

                else -> {
                    // Any index other than DECODE_DONE and 0–22 stops decoding with this
                    // exception. This happens before endStructure runs and before any TicketLine
                    // is built.
                    throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // Closes the structure once DECODE_DONE has been seen, leaving the decoder past the end of
        // this object for whatever follows.
        composite.endStructure(descriptor)

        // The mask goes first, followed by the 23 values in descriptor order. The arguments are
        // positional, so their order must track the descriptor exactly.
        return TicketLine(
            seen,
            lineId,
            itemId,
            name,
            quantity,
            soldByWeight,
            itemPrice,
            variants,
            variantPrices,
            addons,
            addonPrices,
            modifiers,
            modifierPrices,
            optionNames,
            workflowStatus,
            markingCode,
            inputValues,
            note,
            course,
            held,
            guestNo,
            variantId,
            kitchenLocked,
            firedAt
        )
    }

    /**
     * Writes one TicketLine. lineId, itemId and name are always written. Every other element is
     * written when shouldEncodeElementDefault returns true for it, which depends on the format's
     * configuration, or when its value differs from the default it is compared against here. For
     * example, a line with quantity 1.0, no collections and workflowStatus "new" produces only the
     * three required elements under a format that omits defaults.
     */
    override fun serialize(
        encoder: Encoder,
        value: TicketLine
    ) {
        // Opens the object; every element below goes through this composite encoder until
        // endStructure closes it.
        val composite = encoder.beginStructure(descriptor)
        // Required elements 0–2 have no default check, so they appear in every encoded line.
        composite.encodeStringElement(
            descriptor,
            0,
            value.lineId
        )
        composite.encodeStringElement(
            descriptor,
            1,
            value.itemId
        )
        composite.encodeStringElement(
            descriptor,
            2,
            value.name
        )

        // Double.compare is exact, so quantity 2.5 or 1.0000001 is written and 1.0 is not. NaN
        // also compares unequal to 1.0 and is written.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || java.lang.Double.compare(value.quantity, 1.0) != 0) {
            composite.encodeDoubleElement(descriptor, 3, value.quantity)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.soldByWeight) {
            composite.encodeBooleanElement(
                descriptor, 4,
                value.soldByWeight
            )
        }
        // Double.compare treats -0.0 and 0.0 as different, so an itemPrice of -0.0 is written even
        // though it equals 0.0 numerically.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || java.lang.Double.compare(value.itemPrice, 0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 5, value.itemPrice)
        }

        // Fetched once here for the collection elements 6–12 and 15.
        val serializers = TicketLine.childSerializers

        // Collections are compared by content with an empty instance. Any non-empty map is
        // written; an empty one is skipped whatever its implementation.
        if (composite.shouldEncodeElementDefault(
                descriptor,
                6
            ) || value.variants != emptyMap<String, String>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                6,
                serializers[6].cast(),
                value.variants
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                7
            ) || value.variantPrices != emptyMap<String, Double>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                7,
                serializers[7].cast(),
                value.variantPrices
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                8
            ) || value.addons != emptyList<String>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                8,
                serializers[8].cast(),
                value.addons
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                9
            ) || value.addonPrices != emptyMap<String, Double>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                9,
                serializers[9].cast(),
                value.addonPrices
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                10
            ) || value.modifiers != emptyMap<String, String>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                10,
                serializers[10].cast(),
                value.modifiers
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                11
            ) || value.modifierPrices != emptyMap<String, Double>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                11,
                serializers[11].cast(),
                value.modifierPrices
            )
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                12
            ) || value.optionNames != emptyMap<String, String>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                12,
                serializers[12].cast(),
                value.optionNames
            )
        }

        // workflowStatus is compared with "new" by string equality, so any other status, including
        // a different casing, is written.
        if (composite.shouldEncodeElementDefault(descriptor, 13) || value.workflowStatus != "new") {
            composite.encodeStringElement(descriptor, 13, value.workflowStatus)
        }

        // Nullable fields are skipped only when null; any non-null value is written.
        if (composite.shouldEncodeElementDefault(descriptor, 14) || value.markingCode != null) {
            composite.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.markingCode)
        }

        if (composite.shouldEncodeElementDefault(
                descriptor,
                15
            ) || value.inputValues != emptyList<String>()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                15,
                serializers[15].cast(),
                value.inputValues
            )
        }

        if (composite.shouldEncodeElementDefault(descriptor, 16) || value.note != null) {
            composite.encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.note)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 17) || value.course != null) {
            composite.encodeNullableSerializableElement(descriptor, 17, Int.serializer(), value.course)
        }

        // held and kitchenLocked are written only when true, unless the format requests defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 18) || value.held) {
            composite.encodeBooleanElement(descriptor, 18, value.held)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 19) || value.guestNo != null) {
            composite.encodeNullableSerializableElement(descriptor, 19, Int.serializer(), value.guestNo)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 20) || value.variantId != null) {
            composite.encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.variantId)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 21) || value.kitchenLocked) {
            composite.encodeBooleanElement(descriptor, 21, value.kitchenLocked)
        }

        if (composite.shouldEncodeElementDefault(descriptor, 22) || value.firedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 22, String.serializer(), value.firedAt)
        }

        // Ends the structure after the last element. Skipped elements leave no trace in the
        // output, which matches their optional marking in the descriptor.
        composite.endStructure(
            descriptor
        )
    }

    /**
     * TicketLine has no type parameters, so this list is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * This unchecked cast lets the untyped entries of TicketLine.childSerializers be used with the
     * typed encode and decode calls. Because generics are erased, a mismatched entry is not caught
     * at this point.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> KSerializer<*>.cast(): KSerializer<T> = this as KSerializer<T>
}
