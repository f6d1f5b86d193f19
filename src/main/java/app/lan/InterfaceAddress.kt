package app.lan

/** A network interface address with its prefix length and kind. */
data class InterfaceAddress(val addr: String, val prefix: Int, val kind: String) {
    /**
     * Overrides the data-class default so logs show the Iface label.
     */
    override fun toString(): String = "Iface(addr=$addr, prefix=$prefix, kind=$kind)"
}
