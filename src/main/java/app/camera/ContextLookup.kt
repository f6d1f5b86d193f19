package app.camera

import app.render.RenderConfig
import app.render.renderConfigKey
import app.request.RequestOptions
import app.store.Store

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var store: Store

/** Konfigurasi render yang diset di opsi; RenderConfig.DEFAULT jika tidak ada. */
fun RequestOptions.renderConfig(): RenderConfig =
    get(renderConfigKey) as RenderConfig? ?: RenderConfig.DEFAULT
