package auth

import app.identity.IdentityResolver
import app.identity.ResolverFactory

/** An auth scheme over the tree's own identity interfaces: its id, its name and the identity resolver it takes. */
interface AuthScheme {
    val schemeId: AuthSchemeId
    val name: String
    fun createIdentityProvider(identityProviderConfig: ResolverFactory): IdentityResolver
}

typealias AuthSchemeId = aws.smithy.kotlin.runtime.auth.AuthSchemeId

/** The anonymous scheme's id, `smithy.api#noAuth`. */
val AuthSchemeIds: AuthSchemeId = AuthSchemeId.Anonymous
