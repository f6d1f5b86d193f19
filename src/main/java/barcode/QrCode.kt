/*
 * Holds an encoded value, its module bits, and size, which PlacedQr multiplies by moduleDots for
 * height.
 */
package barcode

class QrCode(val value: String, val size: Int, val modules: BooleanArray)
