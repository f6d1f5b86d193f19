/*
 * Applies texture-coordinate transforms in place to a 4x4 OpenGL matrix, about the center of the
 * unit square, and adds helpers that put numbers, strings and nested objects into a JSON object
 * builder.
 */
package app.camera

import android.opengl.Matrix
import jb.D_2
import jb.m_2
import jb.n_2
import kotlinx.serialization.json.buildJsonObject

// Center of the [0..1]^2 domain.
private const val TEXEL_SIZE = 1f
private val TEX_COORDS_CENTER = floatArrayOf(TEXEL_SIZE / 2f, TEXEL_SIZE / 2f)

fun rotateAroundCenter(mat: FloatArray, degrees: Float) {
    // Matrix post-multiplies, so points are shifted to the origin first, rotated, then shifted
    // back; (0.5, 0.5) stays fixed.
    Matrix.translateM(mat, 0, TEX_COORDS_CENTER[0], TEX_COORDS_CENTER[1], 0f)
    Matrix.rotateM(mat, 0, degrees, 0f, 0f, 1f)
    Matrix.translateM(mat, 0, -TEX_COORDS_CENTER[0], -TEX_COORDS_CENTER[1], 0f)
}

fun flipVertically(mat: FloatArray) {
    Matrix.translateM(mat, 0, 0f, TEXEL_SIZE / 2f, 0f)
    // Together with the translations, this maps y to 1 - y, so 0.2 becomes 0.8.
    Matrix.scaleM(mat, 0, 1f, -1f, 1f)
    Matrix.translateM(mat, 0, -0f, -(TEXEL_SIZE / 2f), 0f)
}

// Small JSON helpers for the object builder.
fun D_2.putNumber(key: String, number: Number?) {
    put(key, n_2.b(number))
}

fun D_2.putString(key: String, s: String?): m_2? {
    // Returns whatever put returns for this key.
    return put(key, n_2.c(s))
}

// Convenience: nested object builder.
fun putObject(b: D_2, key: String, block: D_2.() -> Unit) {
    // The block runs on a fresh builder, and the finished object is stored under key.
    b.put(key, buildJsonObject(block))
}
