package app.camera

import telemetry.TextStyleResolver

/**
 * Reutiliza el [CachedTextLayout] pasado o el último creado si coinciden
 * dirección, estilo, densidad y resolver; si no, crea uno nuevo y lo
 * guarda como último.
 */
object CachedStateFactory {
    fun getOrCreate(
        entry: CachedTextLayout?,
        layoutParams: ViewLayoutParams,
        font: TextStyle,
        state: DensityScale.State,
        state2: TonalElevation,
    ): CachedTextLayout =
        entry?.takeIf {
            // Params and style compare by equals and state by key, but state2 compares by
            // identity, so an equal but distinct TonalElevation builds a new layout.
            layoutParams == it.layoutParams &&
                font == it.style &&
                state.key() == it.state.key() &&
                state2 === it.state2
        } ?: CachedTextLayout.latest?.takeIf {
            layoutParams == it.layoutParams &&
                font == it.style &&
                state.key() == it.state.key() &&
                state2 === it.state2
        } ?: CachedTextLayout(
            layoutParams,
            TextStyleResolver.resolve(font, layoutParams),
            state,
            state2,
        ).also { CachedTextLayout.latest = it }
}
