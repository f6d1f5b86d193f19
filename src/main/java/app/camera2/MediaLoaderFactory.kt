package app.camera2

import android.content.Context
import app.config.ComponentConfig
import app.loader.CallFactoryProvider
import app.loader.ComponentSet
import app.loader.LazyPart
import app.loader.MediaLoader
import app.options.LoaderOptions
import app.requests.RequestDefaults

/** Builds the image loader with its default parts (kept apart from the operation envelope builder). */
object MediaLoaderFactory {

    @JvmStatic
    fun createMediaLoader(context: Context): MediaLoader {
        val config = ComponentConfig(context, 13)
        // Each part sits behind lazy, so it is built at most once, on first access.
        val lazyPrimary = lazy(LazyPart(config, 0))
        val lazySecondary = lazy(LazyPart(config, 1))
        val lazyFactory = lazy(CallFactoryProvider.Instance)
        val none = emptyList<Any?>()
        // All five lists are the same empty list, so the loader starts with no extra components.
        val components = ComponentSet(none, none, none, none, none)
        // These casts throw ClassCastException if config holds other types.
        val options = config.options as LoaderOptions
        val appContext = config.context as Context
        val defaults = config.defaults as RequestDefaults
        return MediaLoader(appContext, defaults, lazyPrimary, lazySecondary, lazyFactory, components, options)
    }
}
