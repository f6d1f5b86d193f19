package app.brand

/** The brand of the running session, as last resolved by the auth repository. */
object CurrentBrand {
    @Volatile
    var brand: Brand = Brands.DEFAULT

    @Volatile
    var isSignedIn: Boolean = false
}
