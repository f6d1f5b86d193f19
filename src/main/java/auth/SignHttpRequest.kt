/*
 * Immutable value that groups an HTTP request, an identity source and a collection of signing
 * attributes.
 */
package auth

import app.identity.IdentitySource

public data class SignHttpRequest(

    val httpRequest: aws.smithy.kotlin.runtime.http.request.HttpRequest,

    val identity: IdentitySource,

    val signingAttributes: aws.smithy.kotlin.runtime.collections.Attributes,
)
