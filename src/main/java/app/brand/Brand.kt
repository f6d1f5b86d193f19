package app.brand

/**
 * A brand the app can sign in to: its domain ([name]), sign-in provider, and the addresses derived
 * from them.
 */
data class Brand(
    val key: String,
    val name: String,
    val provider: AuthProvider,
    val displayName: String,
    val url: String,
    val apiBaseUrl: String,
    val cognitoEndpoint: String,
    val dataBucket: String,
    val ordersBucket: String,
) {
    val privacyPolicyUrl: String get() = "$url/privacy"
    val termsUrl: String get() = "$url/terms"
    val websiteUrl: String get() = url
    val supportUrl: String get() = "$url/support"
}
