package app.brand

import android.content.Context

/** The brand domain picked on the sign-in screen (prefs lanmevia_contour_prefs). */
data class LoginSelection(val provider: AuthProvider, val brandKey: String?) {
    companion object {
        fun load(context: Context): LoginSelection? {
            val domain = context.applicationContext
                .getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE)
                .getString("manual_brand_domain", null)
                ?.takeIf { it.isNotBlank() } ?: return null
            return LoginSelection(Brands.find(domain)?.provider ?: AuthProvider.AWS, domain)
        }
    }
}
