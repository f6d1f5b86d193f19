/*
 * Returns the role session name resolved from the given environment provider, or else a generated
 * name.
 */
package app.core

import aws.sdk.kotlin.runtime.InternalSdkApi
import aws.sdk.kotlin.runtime.config.AwsSdkSetting
import aws.smithy.kotlin.runtime.config.resolve
import aws.smithy.kotlin.runtime.time.Instant
import aws.smithy.kotlin.runtime.time.epochMilliseconds
import aws.smithy.kotlin.runtime.util.PlatformEnvironProvider

@OptIn(InternalSdkApi::class)
internal fun sdkUserAgent(platformEnvironProvider: PlatformEnvironProvider): String {

    val ua = AwsSdkSetting.AwsRoleSessionName.resolve(platformEnvironProvider)
    if (ua != null) {
        return ua
    }

    // The fallback holds the current epoch milliseconds, so it differs between calls.
    return "aws-sdk-kotlin-${Instant.now().epochMilliseconds}"
}
