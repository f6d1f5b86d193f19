/*
 * Renders one move row of a lazy list from the ApplyOutcome at index. It checks the product id
 * against addedCodes and warehouseCodes. For some write-offs it also builds a PasskeyActionLambda.
 * Everything then goes to renderMoveRow, and the five states are only forwarded to that lambda.
 */
package app.sync3

import app.camera.renderMoveRow
import app.tsd.MoveType
import app.warehouse.ModuleStrings
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.passkey2.PasskeyActionLambda
import androidx.compose.foundation.lazy.LazyItemScope

class PhotoLineListContent(
    val items: List<ApplyOutcome>,
    val strings: ModuleStrings,
    val actions: StringBundle,
    val isLocked: Boolean,
    val session: SessionState,
    val addedCodes: LinkedHashSet<String>,
    val warehouseCodes: List<String>,
    val writeOffAllowed: Boolean,
    val stateA: MutableState<Any?>,
    val stateB: MutableState<Any?>,
    val stateC: MutableState<Any?>,
    val stateD: MutableState<Any?>,
    val stateE: MutableState<Any?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        frame: Int
    ) {
        val item = items[index]
        val moveType = session.kind
        val productId = item.productId
        // A null product id always counts as not added.
        val isAdded = productId != null && addedCodes.contains(productId)
        val isAvailable = warehouseCodes.contains(productId)

        // A lock action is only possible for write-off sessions, when write-off is not allowed,
        // and when the item has a product id.
        val lockAction = if (session.kind == MoveType.WRITEOFF && !writeOffAllowed && productId != null) {
            // A quantity above 1.0e-9 counts as positive, so 0.0 or 1e-12 gets no action. The
            // action is also skipped once the product is in addedCodes.
            if (item.qty > 1.0e-9 && !addedCodes.contains(productId)) {
                PasskeyActionLambda(
                    item,
                    stateA,
                    stateB,
                    session,
                    stateC,
                    stateD,
                    stateE
                )
            } else {
                null
            }
        } else {
            null
        }

        // frame is always passed as 0, whatever value invoke received.
        renderMoveRow(
            strings = strings,
            actions = actions,
            item = item,
            isLocked = isLocked,
            moveType = moveType,
            isAdded = isAdded,
            isAvailable = isAvailable,
            lockAction = lockAction,
            composer = composer,
            frame = 0
        )
    }
}
