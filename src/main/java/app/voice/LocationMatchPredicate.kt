package app.voice

import work.model.EventBatch as Event
import kotlin.jvm.internal.Lambda

class LocationMatchPredicate(
    val target: Event,
    val variant: Int,
) : Lambda<Boolean>(1), (SessionRecord) -> Boolean {

    override fun invoke(record: SessionRecord): Boolean {
        return when (variant) {
            // Both variants compare by identity, so an equal but distinct Event never matches.
            0 -> record.session === this.target
            else -> record.session === this.target
        }
    }
}
