/*
 * Runs one-argument callbacks chosen by a kind number, each acting on two Compose states. Most
 * kinds store a Boolean in the first state and its negation in the second. Other kinds build a
 * SearchQuery from a code, store JPEG bytes, store a value derived from text, add items to a
 * LazyListScope, or turn a tap offset into a camera focus-and-metering request. Kind 0 reads a
 * Camera from the first state and a preview view from the second, so a tap does nothing until both
 * are set.
 */
package app.barcode

import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringAction
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.quavilio.ListItemLambda
import app.marking.ListItemRenderer
import app.scan2.SearchQuery
import java.util.concurrent.TimeUnit
import q0.W_2

/**
 * Both states are typed W_2<Any?>, so every branch casts; a payload or state value of the wrong
 * type for the kind throws ClassCastException.
 */
class CameraStateLambda(
    val primaryState: W_2<Any?>,
    val secondaryState: W_2<Any?>,
    val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Every branch returns Unit. Any kind above 20, or a negative kind, falls through to the text
     * branch at the end.
     */
    override operator fun invoke(payload: Any?): Any? {
        when (kind) {
            0 -> {
                // A tap on the preview starts focus and metering at that point, cancelled after three seconds
                val offset = payload as Offset
                val offsetX = offset.x
                val offsetY = offset.y
                // A tap before the camera is bound finds null here and changes nothing.
                val camera = primaryState.value as Camera?
                if (camera != null) {
                    val previewView = secondaryState.value as P.n_2?
                    if (previewView != null) {
                        // runCatching absorbs any failure in creating the point or starting focus,
                        // so a failed request leaves the tap without effect and raises no error to
                        // the caller.
                        runCatching {
                            val meteringPoint = previewView.meteringPointFactory.createPoint(offsetX, offsetY)
                            val cameraControl = camera.cameraControl
                            val meteringAction = FocusMeteringAction.Builder(meteringPoint)
                            meteringAction.setAutoCancelDuration(TimeUnit.SECONDS.toMillis(3L), TimeUnit.MILLISECONDS)
                            cameraControl.startFocusAndMetering(meteringAction.build())
                        }
                    }
                }
                return Unit
            }
            1 -> {
                // The second state always holds the opposite of the first
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            // Kinds 2, 3, 6, 8, 9, 11 to 15 and 17 to 20 repeat the kind 1 toggle exactly. For a
            // payload of false, the first state becomes false and the second true.
            2 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            3 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            4 -> {
                // Kinds 4 and 7 are identical: the first state is set to false and the code
                // becomes a SearchQuery with a null second argument.
                val code = payload as String
                primaryState.value = false
                secondaryState.value = SearchQuery(code, null, true, false)
                return Unit
            }
            5 -> {
                val jpeg = payload as ByteArray
                // Kind 5 keeps the JPEG bytes as the first state's value and sets the second state
                // to false in the same call.
                primaryState.value = jpeg
                secondaryState.value = false
                return Unit
            }
            6 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            7 -> {
                val code = payload as String
                primaryState.value = false
                secondaryState.value = SearchQuery(code, null, true, false)
                return Unit
            }
            8 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            9 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            10 -> {
                val scope = payload as LazyListScope
                @Suppress("UNCHECKED_CAST")
                val list = primaryState.value as List<Any>
                val size = list.size
                val selector = ListItemLambda(15, list)
                @Suppress("UNCHECKED_CAST")
                val itemContent = ListItemRenderer(list, secondaryState as MutableState<String?>, 0)
                scope.items(size, null, selector, y0.a_2(itemContent, true, -632812321) as @Composable LazyItemScope.(Int) -> Unit)
                return Unit
            }
            11 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            12 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            13 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            14 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            15 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            16 -> {
                val input = payload as String
                // The first state gets the value computed from the input with 10, and the second
                // state is reset to null.
                val shortened = Ta.m_2.h0(10, input)
                primaryState.value = shortened
                secondaryState.value = null
                return Unit
            }
            17 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            18 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            19 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            20 -> {
                val checked = payload as Boolean
                primaryState.value = checked
                secondaryState.value = !checked
                return Unit
            }
            else -> {
                // The text is stored first. The second state must hold a Boolean, and it is
                // written to false only when it is currently true; a false value is left
                // untouched.
                val text = payload as String
                primaryState.value = text
                val flagState = secondaryState
                if (flagState.value as Boolean) {
                    flagState.value = false
                }
                return Unit
            }
        }
    }
}
