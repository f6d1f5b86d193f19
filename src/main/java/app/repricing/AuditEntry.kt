/*
 * Holds one audited product line that pairs a nullable system price in major units with the shelf
 * price in minor units, and flags the pair as mismatched when the two differ. Equality compares
 * all eight fields, and hashCode folds the same fields in the same order that equals checks them.
 */
package app.repricing

import app.camera.ComposeHelpers2
import app.lambda.HashCombiner
import kotlin.math.abs

data class AuditEntry(
    val lineOpId: String,
    val productId: String,
    val name: String,
    val unit: String,
    val barcode: String?,
    val systemPrice: Double?,
    val shelfMinor: Long,
    val atMs: Long,
) {
    /** True unless a system price is known and equals the shelf price (minor units) within half a cent. */
    fun isMismatched(): Boolean {
        // Copied into a local so that the null check below can smart-cast it to Double.
        val price = systemPrice
        // Shelf minor units are divided by 100.0 before the comparison. With systemPrice 19.99 and
        // shelfMinor 1999 the difference is about 0, so the pair matches. With systemPrice 20.0
        // the difference is 0.01, so it is a mismatch. A null systemPrice is always a mismatch.
        return !(price != null && abs(price - shelfMinor / 100.0) < 0.005)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AuditEntry) {
            return false
        }
        if (lineOpId != other.lineOpId) {
            return false
        }
        if (productId != other.productId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (unit != other.unit) {
            return false
        }
        if (barcode != other.barcode) {
            return false
        }
        if (systemPrice != other.systemPrice) {
            return false
        }
        if (shelfMinor != other.shelfMinor) {
            return false
        }
        return atMs == other.atMs
    }

    /**
     * Starts from lineOpId times 31 and threads the running value through each field in turn. A
     * null barcode or systemPrice contributes 0, and atMs is added last without a further
     * multiply.
     */
    override fun hashCode(): Int {
        val i = lineOpId.hashCode() * 31
        val c =
            HashCombiner.combine(
                productId,
                i,
                31
            )
        val c2 =
            HashCombiner.combine(
                name,
                c,
                31
            )
        val c3 =
            HashCombiner.combine(
                unit,
                c2,
                31
            )
        val hashCode =
            barcode?.hashCode() ?: 0
        val i2 =
            (c3 + hashCode) * 31
        val hashCode2 =
            systemPrice?.hashCode() ?: 0
        val e =
            ComposeHelpers2.mixLong(
                shelfMinor,
                (i2 + hashCode2) * 31,
                31
            )
        return e + atMs.hashCode()
    }

    override fun toString(): String {
        return StringBuilder(256).apply {
            append("AuditEntry(")
            append("lineOpId=")
            append(lineOpId)
            append(", ")
            append("productId=")
            append(productId)
            append(", ")
            append("name=")
            append(name)
            append(", ")
            append("unit=")
            append(unit)
            append(", ")
            append("barcode=")
            append(barcode)
            append(", ")
            append("systemPrice=")
            append(systemPrice)
            append(", ")
            append("shelfMinor=")
            append(shelfMinor)
            append(", ")
            append("atMs=")
            append(atMs)
            append(")")
        }.toString()
    }
}
