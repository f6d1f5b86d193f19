/*
 * Converts loosely typed input into typed values. One method turns a JSON array into plan lines
 * with positive quantities. The other packs key/value pairs into an Android Bundle, choosing a
 * typed put call from each value's runtime type.
 */
package app.camera

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable
import app.sync3.PlanLine
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object BundleUtils {
    /**
     * Anything other than a JSON array, including null, yields an empty list. An element is
     * dropped when it is not an object, when getString or getDouble returns null for it, or when
     * its qty is zero or below, so [{"productId":"a","qty":2},{"productId":"b","qty":0}] gives one
     * line.
     */
    fun extractProductQuantities(raw: JsonElement?): List<PlanLine> {
        val array = raw as? JsonArray ?: return emptyList()
        return array.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            val productId = JsonObjects.getString(obj, "productId") ?: return@mapNotNull null
            val qty = JsonObjects.getDouble("qty", obj) ?: return@mapNotNull null
            if (qty > 0.0) PlanLine(productId, qty) else null
        }
    }

    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // Sized to the pair count. A repeated key keeps the last value, because a later put
        // replaces an earlier one.
        val bundle = Bundle(pairs.size)
        pairs.forEach { (key, value) ->
            when (value) {
                // Branches are tried top to bottom, so a Bundle goes through putBundle before the
                // Parcelable check, and boxed numbers and Strings get their typed put before the
                // Serializable branch. A null value still creates the key, as a null string entry.
                null -> bundle.putString(key, null)
                is Boolean -> bundle.putBoolean(key, value)
                is Byte -> bundle.putByte(key, value)
                is Char -> bundle.putChar(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Short -> bundle.putShort(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is BooleanArray -> bundle.putBooleanArray(key, value)
                is ByteArray -> bundle.putByteArray(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is DoubleArray -> bundle.putDoubleArray(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is IntArray -> bundle.putIntArray(key, value)
                is LongArray -> bundle.putLongArray(key, value)
                is ShortArray -> bundle.putShortArray(key, value)
                is Array<*> -> when {
                    // Parcelable arrays are checked first, and String arrays are caught before the
                    // wider CharSequence check. An array such as arrayOf<Any>("a") has component
                    // type java.lang.Object, matches none of these and reaches the throw below.
                    value.isArrayOf<Parcelable>() ->
                        bundle.putParcelableArray(key, value as Array<out Parcelable>)
                    value.isArrayOf<String>() ->
                        bundle.putStringArray(key, value as Array<out String>)
                    value.isArrayOf<CharSequence>() ->
                        bundle.putCharSequenceArray(key, value as Array<out CharSequence>)
                    // Any other array with a Serializable component type is stored whole as one
                    // Serializable value.
                    value.isArrayOf<Serializable>() ->
                        bundle.putSerializable(key, value)
                    else -> {
                        val valueType = value.javaClass.componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\""
                        )
                    }
                }
                is Serializable -> bundle.putSerializable(key, value)
                is IBinder -> bundle.putBinder(key, value)
                is Size -> bundle.putSize(key, value)
                is SizeF -> bundle.putSizeF(key, value)
                else -> {
                    // A value with no matching branch, such as a plain Any(), fails the whole
                    // call, and the partly filled bundle is never returned.
                    val valueType = value.javaClass.canonicalName
                    throw IllegalArgumentException(
                        "Illegal value type $valueType for key \"$key\""
                    )
                }
            }
        }
        return bundle
    }
}
