package barcode.gs1

/** Настройки разбора скана ([app.draw.ScanEvent.parse]); null — значение по умолчанию. */
data class ParseOptions(
    val source: InputSource? = null,
    val hidTranslate: Boolean? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val separators: List<String>? = null,
    val cellPrefixes: List<String>? = null,
    val weightPrefixes: List<String>? = null,
    val priceMode: PriceMode? = null,
)

/** Что несёт 5-значное значение весового EAN-13: вес в граммах или цену. */
enum class PriceMode { WEIGHT, PRICE }

/** Весовой/ценовой EAN-13: значение, префикс и код товара. */
data class PricedWeight(val price: Int, val prefix: String, val code: String)

/** Ошибка разбора весового кода. */
data class ScanError(val error: String)

/** Значения по умолчанию для [ParseOptions]. */
object EmptyLists {
    val strings: List<String> = emptyList()
    val prefixes: List<String> = emptyList()
}
