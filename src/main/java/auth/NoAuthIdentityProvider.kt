package auth

import app.identity.IdentityResolver
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.http.auth.AnonymousIdentity

/** Resolves every request to smithy's [AnonymousIdentity], as its AnonymousIdentityProvider does. */
object NoAuthIdentityProvider : IdentityResolver {
    override suspend fun resolve(attributes: Attributes?): Any? = AnonymousIdentity
}
