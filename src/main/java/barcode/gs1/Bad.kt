package barcode.gs1

/** Неудачный результат с текстом ошибки. */
data class Bad(val error: String)
