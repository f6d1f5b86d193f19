package app.camera

/** What a read of the order says about a sent command: [app.orders2.Rejected] with its code, or confirmed/pending. */
abstract class CameraResult

/** The dispatcher's name for [CameraResult]. */
typealias Verdict = CameraResult
