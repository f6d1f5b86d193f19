package app.barcode

/** The codes found in one analysed frame and the frame's upright size. */
internal data class FrameResult(val codes: List<FrameCode>, val width: Int, val height: Int)
