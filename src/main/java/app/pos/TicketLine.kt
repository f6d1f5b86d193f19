package app.pos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** One line of a ticket being taken; read and written by [TicketLineSerializer]. */
@Serializable(with = TicketLineSerializer::class)
data class TicketLine(
    val lineId: String,
    val itemId: String,
    val name: String,
    val quantity: Double = 1.0,
    val soldByWeight: Boolean = false,
    val itemPrice: Double = 0.0,
    val variants: Map<String, String> = emptyMap(),
    val variantPrices: Map<String, Double> = emptyMap(),
    val addons: List<String> = emptyList(),
    val addonPrices: Map<String, Double> = emptyMap(),
    val modifiers: Map<String, String> = emptyMap(),
    val modifierPrices: Map<String, Double> = emptyMap(),
    val optionNames: Map<String, String> = emptyMap(),
    val workflowStatus: String = "new",
    val markingCode: String? = null,
    val inputValues: List<String> = emptyList(),
    val note: String? = null,
    val course: Int? = null,
    val held: Boolean = false,
    val guestNo: Int? = null,
    val variantId: String? = null,
    val kitchenLocked: Boolean = false,
    val firedAt: String? = null,
) {
    /** Decoder form: bit i of [seen] is set when element i was read; unread elements take their defaults. */
    @OptIn(ExperimentalSerializationApi::class)
    internal constructor(
        seen: Int, lineId: String?, itemId: String?, name: String?, quantity: Double, soldByWeight: Boolean,
        itemPrice: Double, variants: Map<String, String>?, variantPrices: Map<String, Double>?, addons: List<String>?,
        addonPrices: Map<String, Double>?, modifiers: Map<String, String>?, modifierPrices: Map<String, Double>?,
        optionNames: Map<String, String>?, workflowStatus: String?, markingCode: String?, inputValues: List<String>?,
        note: String?, course: Int?, held: Boolean, guestNo: Int?, variantId: String?, kitchenLocked: Boolean, firedAt: String?,
    ) : this(
        if (seen and 7 != 7) throw MissingFieldException(
            listOf("lineId", "itemId", "name").filterIndexed { i, _ -> seen and (1 shl i) == 0 }, "com.lanmevia.pos.TicketLine",
        ) else lineId!!,
        itemId!!,
        name!!,
        if (seen and 0x8 != 0) quantity else 1.0,
        seen and 0x10 != 0 && soldByWeight,
        if (seen and 0x20 != 0) itemPrice else 0.0,
        if (seen and 0x40 != 0) variants!! else emptyMap(),
        if (seen and 0x80 != 0) variantPrices!! else emptyMap(),
        if (seen and 0x100 != 0) addons!! else emptyList(),
        if (seen and 0x200 != 0) addonPrices!! else emptyMap(),
        if (seen and 0x400 != 0) modifiers!! else emptyMap(),
        if (seen and 0x800 != 0) modifierPrices!! else emptyMap(),
        if (seen and 0x1000 != 0) optionNames!! else emptyMap(),
        if (seen and 0x2000 != 0) workflowStatus!! else "new",
        if (seen and 0x4000 != 0) markingCode else null,
        if (seen and 0x8000 != 0) inputValues!! else emptyList(),
        if (seen and 0x10000 != 0) note else null,
        if (seen and 0x20000 != 0) course else null,
        seen and 0x40000 != 0 && held,
        if (seen and 0x80000 != 0) guestNo else null,
        if (seen and 0x100000 != 0) variantId else null,
        seen and 0x200000 != 0 && kitchenLocked,
        if (seen and 0x400000 != 0) firedAt else null,
    )

    companion object {
        /** Element serializers by element index, up to the last collection element (15). */
        internal val childSerializers: Array<KSerializer<*>> = run {
            val string = String.serializer()
            val text = MapSerializer(string, string)
            val prices = MapSerializer(string, Double.serializer())
            val list = ListSerializer(string)
            arrayOf(
                string, string, string, Double.serializer(), Boolean.serializer(), Double.serializer(),
                text, prices, list, prices, text, prices, text, string, string.nullable, list,
            )
        }
    }
}
