package app.auth

import app.data.BrandRecord
import app.brand.Brand
import app.ui.BrandCard
import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument mappings selected by [bohrId]: brand to card or record, the JSON configuration
 * (lenient, unknown keys ignored) and a byte to two lowercase hex digits.
 */
class BrandMapper(private val bohrId: Int) : (Any?) -> Any? {
    /**
     * Several indices behave the same: 0 and 3 build cards, and 2 and 4 configure JSON.
     */
    companion object {
        val brandToCard = BrandMapper(0)
        val brandToRecord = BrandMapper(1)
        val jsonConfig = BrandMapper(2)
        val brandItem = BrandMapper(3)
        val jsonConfigNamed = BrandMapper(4)
        val hexByte = BrandMapper(5)
    }

    /**
     * A wrong argument type throws ClassCastException. Indices 5 and above keep the low 8 bits, so
     * 255 gives "ff" and 256 gives "00".
     */
    override fun invoke(ownerId: Any?): Any? {
        return when (bohrId) {
            0 -> BrandCard(ownerId as Brand)
            1 -> BrandRecord(ownerId as Brand)
            // Changes the builder in place and returns Unit, as a configuration block does.
            2 -> {
                (ownerId as JsonBuilder).apply { ignoreUnknownKeys = true; isLenient = true }
                Unit
            }
            3 -> BrandCard(ownerId as Brand)
            4 -> {
                (ownerId as JsonBuilder).apply { ignoreUnknownKeys = true; isLenient = true }
                Unit
            }
            else -> String.format("%02x", (ownerId as Number).toByte())
        }
    }
}
