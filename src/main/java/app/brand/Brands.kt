package app.brand

import android.content.Context

object Brands {
    private const val COGNITO_ENDPOINT = "https://cognito-idp.us-east-1.amazonaws.com/"

    val DEFAULT: Brand = Brand(
        key = "aws",
        name = "acme.example",
        provider = AuthProvider.AWS,
        displayName = "Acme",
        url = "https://acme.example",
        apiBaseUrl = "https://api.acme.example",
        cognitoEndpoint = COGNITO_ENDPOINT,
        dataBucket = "data.example",
        ordersBucket = "orders.example",
    )

    val all: List<Brand> = listOf(DEFAULT)

    /**
     * A known brand by key, or the AWS brand of a domain. A domain given with its scheme
     * ("http://host:port") is used as it is, for every service of the brand.
     */
    fun find(key: String?): Brand? {
        val value = key?.trim()?.takeUnless { it.isEmpty() } ?: return null
        all.firstOrNull { it.key == value || it.name == value }?.let { return it }
        if (value.startsWith("http://") || value.startsWith("https://")) {
            val base = value.trimEnd('/')
            return DEFAULT.copy(
                key = value, name = base.substringAfter("://").substringBefore('/').substringBefore(':'),
                displayName = value, url = base, apiBaseUrl = base, cognitoEndpoint = "$base/",
            )
        }
        if (!value.contains('.')) return null
        return DEFAULT.copy(
            key = value, name = value, displayName = value, url = "https://$value",
            apiBaseUrl = "https://api.$value",
        )
    }

    /** The brand picked on the sign-in screen (manual domain), else the default one. */
    fun selected(context: Context): Brand =
        find(LoginSelection.load(context)?.brandKey) ?: DEFAULT
}
