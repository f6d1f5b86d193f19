package N5

/** A brand domain pinned into the build. This build pins none: the brand comes from the session or the sign-in screen. */
object BrandOverride {
    const val domain: String = ""

    val enabled: Boolean get() = domain.isNotEmpty()
}
