package app.orders2

import app.camera.CameraResult

/** The order shows the command as applied. */
object Confirmed : CameraResult()

/** Nothing proves or rules out the command yet. */
object Pending : CameraResult()
