package app.symbology

/** Linear barcode symbologies a label can carry. */
enum class Symbology { EAN13, EAN8, UPCA, CODE128 }
