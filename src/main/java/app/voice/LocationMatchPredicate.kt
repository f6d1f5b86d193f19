package app.voice

import kotlin.jvm.internal.Lambda

class LocationMatchPredicate(
    val target: PlaybackController,
    val variant: Int,
) : Lambda<Boolean>(1), (SessionRecord) -> Boolean {

    override fun invoke(record: SessionRecord): Boolean {
        return when (variant) {
            // Both variants compare by identity, so an equal but distinct controller never matches.
            0 -> record.session === this.target
            else -> record.session === this.target
        }
    }
}
