/*
 * Builds an SDK Credentials value from a key pair, an optional session token and optional extra
 * identity values. The extra values go into an attribute map rather than into separate constructor
 * arguments.
 */
package app.core

import aws.sdk.kotlin.runtime.client.AwsClientOption
import aws.smithy.kotlin.runtime.auth.awscredentials.Credentials
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.collections.emptyAttributes
import aws.smithy.kotlin.runtime.collections.mutableAttributes
import aws.smithy.kotlin.runtime.collections.setIfValueNotNull
import aws.smithy.kotlin.runtime.identity.IdentityAttributes
import aws.smithy.kotlin.runtime.time.Instant

object CredentialFactory {
    fun createCredentials(
        accessKeyId: String,
        secretAccessKey: String,
        sessionToken: String?,
        options: Instant? = null,
        providerName: String? = null,
        otherValue: String?
    ): Credentials {
        // Attributes are built only when providerName or otherValue is given. Otherwise the shared
        // emptyAttributes() is passed.
        val attrs: Attributes = if (providerName != null || otherValue != null) {
            // setIfValueNotNull skips nulls, so if only one of the two values is given, only that
            // attribute is set.
            mutableAttributes().also { attrs ->
                attrs.setIfValueNotNull(IdentityAttributes.ProviderName, providerName)
                // otherValue is stored under the account id client option.
                attrs.setIfValueNotNull(AwsClientOption.AccountId, otherValue)
            }
        } else {
            emptyAttributes()
        }
        // options goes fourth, after the session token. The fifth argument is always null, so the
        // provider name travels only inside attrs.
        return Credentials(accessKeyId, secretAccessKey, sessionToken, options, null, attrs)
    }
}
