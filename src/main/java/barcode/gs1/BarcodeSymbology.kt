package barcode.gs1

import com.google.mlkit.vision.barcode.common.Barcode

/** Символика штрихкода (из AIM-префикса или формата камеры). */
enum class BarcodeSymbology {
    CODE_128, CODE_39, CODE_93, CODABAR, ITF, EAN_13, EAN_8, UPC_A, UPC_E,
    DATAMATRIX, QR, PDF417, AZTEC,
    GS1_128, GS1_DATAMATRIX, GS1_QR, GS1_DATABAR,
    UNKNOWN;

    companion object {
        /** Формат ML Kit ([Barcode.FORMAT_*]) в символику. */
        fun fromMlKitFormat(format: Int): BarcodeSymbology = when (format) {
            Barcode.FORMAT_CODE_128 -> CODE_128
            Barcode.FORMAT_CODE_39 -> CODE_39
            Barcode.FORMAT_CODE_93 -> CODE_93
            Barcode.FORMAT_CODABAR -> CODABAR
            Barcode.FORMAT_ITF -> ITF
            Barcode.FORMAT_EAN_13 -> EAN_13
            Barcode.FORMAT_EAN_8 -> EAN_8
            Barcode.FORMAT_UPC_A -> UPC_A
            Barcode.FORMAT_UPC_E -> UPC_E
            Barcode.FORMAT_DATA_MATRIX -> DATAMATRIX
            Barcode.FORMAT_QR_CODE -> QR
            Barcode.FORMAT_PDF417 -> PDF417
            Barcode.FORMAT_AZTEC -> AZTEC
            else -> UNKNOWN
        }
    }
}
