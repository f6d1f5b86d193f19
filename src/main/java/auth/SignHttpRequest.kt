package auth

import app.identity.IdentitySource

/**
 * Holds the request, its identity and signing attributes as one value.
 */
public data class SignHttpRequest(

    val httpRequest: app.http.HttpRequest,

    val identity: IdentitySource,

    val signingAttributes: app.signing.Attributes,
)
