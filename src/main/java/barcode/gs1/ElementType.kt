package barcode.gs1

/**
 * Вид отсканированного кода. BarcodeResolver ветвится по ordinal, поэтому порядок констант
 * задан: 1 весовой, 2–3 GS1/маркировка, 6–9 служебные метки, 10 ошибка.
 */
enum class ElementType(val wire: String) {
    EAN("ean"),
    WEIGHT("weight"),
    GS1("gs1"),
    MARKING("marking"),
    SSCC("sscc"),
    UNKNOWN("unknown"),
    CELL("cell"),
    SESSION("session"),
    TASK("task"),
    PLACE("place"),
    INVALID("invalid"),
    EXCISE("excise"),
    KM("km"),
    LABEL("label"),
    SERIAL("serial"),
    LOT("lot"),
    EXP("exp"),
    MFG("mfg"),
}
