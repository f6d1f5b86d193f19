/*
 * A camera result that carries a rejection code string.
 */
package app.orders2

import app.camera.CameraResult

data class Rejected(
    val code: String,
) : CameraResult()
