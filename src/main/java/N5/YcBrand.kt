package N5

/** The YC contour's domain, for accounts of the YC ownership mode. */
object YcBrand {
    const val domain: String = "yc.example"
}
