/*
 * Wraps a coil ImageRequest with a RequestContext and a Dispatcher in a key that compares requests
 * field by field rather than by reference. equals and hashCode go over the same request fields in
 * the same order and then fold in the dispatcher, so equal keys hash equally. The guard is left
 * out of both. The private extension properties give the request fields the names the comparisons
 * use.
 */
package app.key

import coil.ImageLoader as Dispatcher
import coil.compose.EqualityDelegate as RequestContext
import coil.request.ImageRequest

// The request fields under the names this key reads them by (coil's DefaultModelEqualityDelegate order).
private val ImageRequest.name get() = data
private val ImageRequest.proxy get() = placeholderMemoryCacheKey
private val ImageRequest.thumbnail get() = memoryCacheKey
private val ImageRequest.label get() = diskCacheKey
private val ImageRequest.mode get() = bitmapConfig
private val ImageRequest.items get() = transformations
private val ImageRequest.payload get() = headers
private val ImageRequest.enabled get() = allowConversionToBitmap
private val ImageRequest.cached get() = allowHardware
private val ImageRequest.trim get() = allowRgb565
private val ImageRequest.skip get() = premultipliedAlpha
private val ImageRequest.options get() = memoryCachePolicy
private val ImageRequest.transform get() = diskCachePolicy
private val ImageRequest.decoder get() = networkCachePolicy
private val ImageRequest.extras get() = sizeResolver
private val ImageRequest.lifecycle get() = scale
private val ImageRequest.tag get() = precision
private val ImageRequest.cacheKey get() = parameters

/**
 * The dispatcher counts toward equality, so the same request used with two loaders gives two
 * distinct keys.
 */
internal class ImageRequestKey(
    value: ImageRequest,
    val guard: RequestContext,
    val dispatcher: Dispatcher,
) {
    /**
     * Stored as Any, so equals and hashCode type-check it before they read any request field.
     */
    val value: Any = value

    // Requests are compared field by field; the guard takes no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageRequestKey) return false
        val otherValue = other.value
        val valuesEqual = when {
            value === otherValue -> true
            // If either side is not an ImageRequest, the values' own equals decides.
            value !is ImageRequest || otherValue !is ImageRequest -> value == otherValue
            else -> {
                // Every field must match, and && stops at the first difference. The precision
                // field (tag) is compared by identity instead of by equals.
                value.context == otherValue.context &&
                    value.name == otherValue.name &&
                    value.proxy == otherValue.proxy &&
                    value.thumbnail == otherValue.thumbnail &&
                    value.label == otherValue.label &&
                    value.mode == otherValue.mode &&
                    value.colorSpace == otherValue.colorSpace &&
                    value.items == otherValue.items &&
                    value.payload == otherValue.payload &&
                    value.enabled == otherValue.enabled &&
                    value.cached == otherValue.cached &&
                    value.trim == otherValue.trim &&
                    value.skip == otherValue.skip &&
                    value.options == otherValue.options &&
                    value.transform == otherValue.transform &&
                    value.decoder == otherValue.decoder &&
                    value.extras == otherValue.extras &&
                    value.lifecycle == otherValue.lifecycle &&
                    value.tag === otherValue.tag &&
                    value.cacheKey == otherValue.cacheKey
            }
        }
        // Keys with equal requests still differ when their dispatchers differ.
        return valuesEqual && dispatcher == other.dispatcher
    }

    override fun hashCode(): Int {
        val i = when (value) {
            is ImageRequest -> {
                // A 31-multiplier fold over exactly the fields that equals compares. Nullable
                // fields hash to 0 when null through Kotlin's Any?.hashCode. For example, two
                // fields with hashes 3 and 5 fold to 31*3+5 = 98.
                var i = value.context.hashCode()
                i = 31 * i + value.name.hashCode()
                i = 31 * i + value.proxy.hashCode()
                i = 31 * i + value.thumbnail.hashCode()
                i = 31 * i + value.label.hashCode()
                i = 31 * i + value.mode.hashCode()
                i = 31 * i + value.colorSpace.hashCode()
                i = 31 * i + value.items.hashCode()
                i = 31 * i + value.payload.hashCode()
                i = 31 * i + value.enabled.hashCode()
                i = 31 * i + value.cached.hashCode()
                i = 31 * i + value.trim.hashCode()
                i = 31 * i + value.skip.hashCode()
                i = 31 * i + value.options.hashCode()
                i = 31 * i + value.transform.hashCode()
                i = 31 * i + value.decoder.hashCode()
                i = 31 * i + value.extras.hashCode()
                i = 31 * i + value.lifecycle.hashCode()
                i = 31 * i + value.tag.hashCode()
                i = 31 * i + value.cacheKey.hashCode()
                i
            }
            else -> value.hashCode()
        }
        // For a non-ImageRequest value with hash 7 and a dispatcher hash of 2, the result is
        // 31*7+2 = 219.
        return 31 * i + dispatcher.hashCode()
    }
}
