package app.compat

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/** A context's attribution tag (API 30+), and a context carrying a given tag. */
object ContextAttribution {
    fun attributionTag(context: Context): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.attributionTag else null

    @RequiresApi(Build.VERSION_CODES.R)
    fun createAttributionContext(context: Context, tag: String): Context = context.createAttributionContext(tag)
}
