package app.pairing

/** Uppercase two-digit hex of a byte. */
internal object HexByteFormatter : (Byte) -> String {
    /**
     * Negative bytes still give two digits, e.g. -1 → "FF".
     */
    override fun invoke(byte: Byte): String = "%02X".format(byte)
}
