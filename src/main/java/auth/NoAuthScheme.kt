/*
 * Defines an auth scheme with the Smithy no-auth identifier that needs no credentials.
 */
package auth

import app.identity.IdentityResolver
import app.identity.ResolverFactory

internal object NoAuthScheme : AuthScheme {

    override val schemeId: AuthSchemeId
        get() = AuthSchemeIds

    override val name: String
        get() = "smithy.api#noAuth"

    /**
     * The configuration is ignored, and every call returns the same NoAuthIdentityProvider object.
     */
    override fun createIdentityProvider(identityProviderConfig: ResolverFactory): IdentityResolver {
        return NoAuthIdentityProvider
    }
}
