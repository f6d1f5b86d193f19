package barcode

/** A barcode or QR code placed on a label at dot coordinates. */
sealed interface PlacedItem {
    val y: Int
    val height: Int
}
