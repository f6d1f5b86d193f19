package app.auth2

import app.brand.AuthProvider
import app.brand.Brand
import app.brand.Brands
import kotlinx.serialization.Serializable

/** The signed-in user's tokens, with the provider and brand that issued them. */
@Serializable
data class SessionTokens(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String?,
    val clientId: String,
    val userPoolId: String?,
    val providerName: String?,
    val brandKey: String?,
    val revoked: Boolean = false,
) {
    fun brand(): Brand = Brands.find(brandKey) ?: Brands.DEFAULT

    fun authProvider(): AuthProvider = AuthProvider.fromWire(providerName) ?: brand().provider

    /** A refresh answer carries no refresh token or origin: those are kept from [previous]. */
    fun mergeWith(previous: SessionTokens): SessionTokens = copy(
        refreshToken = refreshToken ?: previous.refreshToken,
        userPoolId = userPoolId ?: previous.userPoolId,
        providerName = providerName ?: previous.providerName,
        brandKey = brandKey ?: previous.brandKey,
    )

    /** True once the id token's exp has passed; a token without a readable exp counts as expired. */
    fun isExpired(nowSeconds: Long): Boolean {
        val exp = JwtClaims.read(idToken, "exp")?.toDoubleOrNull()?.toLong() ?: return true
        return nowSeconds >= exp
    }
}
