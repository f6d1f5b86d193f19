package app.lan

import android.content.Context

/** The LAN session's private values, in app-private preferences kept out of backups. */
class SecureStorage(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("lanmevia_lan", Context.MODE_PRIVATE)

    fun read(key: String): String? = prefs.getString(key, null)

    fun write(key: String, value: String?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
