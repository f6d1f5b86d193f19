/*
 * Holds camera orientation arithmetic and cleanup of scanned code text. shortenCode runs
 * normalizeCode first, so both apply the same prefix and separator handling.
 */
package app.camera

fun getRelativeImageRotation(
    destRotationDegrees: Int,
    sourceRotationDegrees: Int,
    isOppositeFacing: Boolean,
): Int {
    // For example, with source 90 and dest 270 the result is (90-270+360)%360 = 180 when opposite
    // facing, else (90+270)%360 = 0.
    val result =
        if (isOppositeFacing) {
            (sourceRotationDegrees - destRotationDegrees + 360) % 360
        } else {
            (sourceRotationDegrees + destRotationDegrees) % 360
        }
    if (CameraLogger.isLoggable(3, "CameraOrientationUtil")) {
        CameraLogger.debug(
            "CameraOrientationUtil",
            "getRelativeImageRotation: destRotationDegrees=" +
                destRotationDegrees +
                ", sourceRotationDegrees=" +
                sourceRotationDegrees +
                ", isOppositeFacing=" +
                isOppositeFacing +
                ", result=" +
                result,
        )
    }
    return result
}

fun normalizeCode(code: String): String {
    var s = code.trim()
    // A leading "]" and the two characters after it are dropped only when more text follows.
    if (s.startsWith("]") && s.length > 3) {
        s = s.substring(3)
    }
    if (s.startsWith("(01)")) {
        s = s.replace("(01)", "01").replace("(21)", "21")
    }
    // Text from the first ASCII group separator onward is cut, but a separator at index 0 is kept.
    val separatorIndex = s.indexOf('\u001d')
    if (separatorIndex > 0) {
        return s.substring(0, separatorIndex)
    }
    return s
}

fun shortenCode(code: String): String {
    var s = normalizeCode(code)
    // A "01" followed by 14 characters, then "21" at positions 16 and 17, leaves only the serial:
    // "01"+14 digits+"21ABC" gives "ABC".
    if (s.length > 18 && s.startsWith("01")) {
        val marker = s.substring(16, 18)
        if (marker == "21") {
            val serial = s.substring(18)
            s = serial
        }
    }
    // Anything longer than 14 characters keeps its last 14 behind an ellipsis.
    return if (s.length > 14) "…" + s.takeLast(14) else s
}

fun surfaceRotationToDegrees(rotation: Int): Int {
    val degrees =
        when (rotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else ->
                throw IllegalArgumentException("Unsupported surface rotation: " + rotation)
        }
    return degrees
}
