package app.contour

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Saves the brand domain picked on the sign-in screen (null or blank: the default brand), closes
 * the picker and tells [onChanged].
 */
class ContourLambda(
    private val context: Context,
    private val onChanged: () -> Unit,
    private val visible: MutableState<Boolean>,
) : (String?) -> Unit {
    override fun invoke(domain: String?) {
        val prefs = context.applicationContext.getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE)
        if (domain.isNullOrBlank()) {
            prefs.edit().remove("manual_brand_domain").apply()
        } else {
            prefs.edit().putString("manual_brand_domain", domain.trim()).apply()
        }
        visible.value = false
        onChanged()
    }
}
