package app.camera

import android.content.Context
import android.os.Bundle
import vendor.VendorProfileLoader
import vendor.VendorProfilesFile

/**
 * Carga los perfiles de vendor desde `assets/scan/vendor-profiles.json`.
 */
fun loadVendorProfiles(context: Context): VendorProfileLoader {
    // The whole asset is read into memory, and `use` closes the reader even if reading throws. A
    // missing asset or bad JSON throws out of this function.
    val raw =
        context.assets
            .open("scan/vendor-profiles.json")
            .bufferedReader()
            .use { it.readText() }
    return VendorProfileLoader(
        VendorProfileLoader.json.decodeFromString(VendorProfilesFile.serializer(), raw),
    )
}

/**
 * Indica si la clase `android.app.Application` está disponible, es decir,
 * si se corre sobre Android.
 */
fun isAndroidAppAvailable(): Boolean =
    try {
        // Passing false skips the class's static initialization, so this only checks that the
        // class exists. Any Exception means false.
        Class.forName("android.app.Application", false, null)
        true
    } catch (e: Exception) {
        false
    }

/**
 * Convierte `Map<String, Any>` en un [Bundle]. Map anidados pasan a
 * Bundle; listas de Map a lista de Bundle; otras listas a arreglo de
 * String; cualquier otro valor se guarda como String.
 */
fun Map<String, Any>.toBundle(): Bundle {
    val b = Bundle()
    for ((k, v) in this) {
        when (v) {
            is String -> b.putString(k, v)
            is Int -> b.putInt(k, v)
            is Boolean -> b.putBoolean(k, v)
            is Map<*, *> -> b.putBundle(k, (v as Map<String, Any>).toBundle())
            is List<*> ->
                if (v.all { it is Map<*, *> }) {
                    // Any list whose elements are all Maps goes here, including an empty list,
                    // which becomes an empty Bundle list.
                    b.putParcelableArrayList(
                        k,
                        ArrayList(v.map { (it as Map<String, Any>).toBundle() }),
                    )
                } else {
                    // Mixed lists are stringified element by element, and a null element becomes
                    // "null".
                    b.putStringArray(k, v.map { it.toString() }.toTypedArray())
                }
            else -> b.putString(k, v.toString())
        }
    }
    return b
}
