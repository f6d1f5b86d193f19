package barcode.gs1

/** Поле FNC1-разделённого строения штрихкода. */
data class Gs1Field(val ai: String, val value: String) {
    /**
     * Same shape as the generated toString; value is printed in full.
     */
    override fun toString() = "Gs1Field(ai=$ai, value=$value)"
}
