package barcode.gs1

/** Клавиша HID-клавиатуры: символьное значение, код клавиши и флаги модификаторов. */
data class HidKey(
    val key: String,
    val code: String?,
    val ctrl: Boolean,
    val shift: Boolean,
    val alt: Boolean
)
