package app.printing.tspl

/** Printer command language, with its stored name. */
enum class Language(val wire: String) {
    TSPL("tspl"),
    ZPL("zpl"),
    CPCL("cpcl"),
    ESCPOS("escpos");

    /** The encoder that speaks this language. */
    val encoder: LabelEncoder
        get() = when (this) {
            TSPL -> TsplEncoder
            ZPL -> ZplEncoder
            CPCL -> CpclEncoder
            ESCPOS -> EscPosEncoder
        }
}
