package app.brand

/** Where a brand's accounts sign in: AWS Cognito or the brand's own YC contour. */
enum class AuthProvider(val wireName: String) {
    AWS("aws"),
    YC("yc");

    companion object {
        fun fromWire(name: String?): AuthProvider? = entries.firstOrNull { it.wireName == name }
    }
}
