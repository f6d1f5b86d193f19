package E7

import app.sync3.PhotoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs [action] for [photo] in [scope]; kind 22 is the retry of a photo that was not sent. */
class ScopedAction(
    private val scope: CoroutineScope,
    private val action: suspend (PhotoItem) -> Unit,
    private val photo: PhotoItem,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { action(photo) }
    }
}
