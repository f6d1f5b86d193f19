package barcode.gs1

/** Описание GS1 AI: длина, фиксированная ли она, только цифры, нужен ли GS после поля. */
data class AiSpec(val length: Int, val fixed: Boolean, val numeric: Boolean, val separatorFree: Boolean)
