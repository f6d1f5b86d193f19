package app.passkey

import app.brand.Brand
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

/**
 * With variant 0, builds a PasskeyApi from a Brand. With any other variant, configures a
 * JsonBuilder and returns Unit.
 */
class BrandApiFactory(
    arity: Int,
    val variant: Int,
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> PasskeyApi(p1 as Brand)
        else -> {
            val builder = p1 as JsonBuilder
            // Unknown keys and lenient syntax do not fail parsing.
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
            Unit
        }
    }

    companion object {
        val brandFactory = BrandApiFactory(1, 0)
        val jsonConfigurer = BrandApiFactory(1, 1)
    }
}
