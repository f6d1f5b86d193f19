/*
 * A Verdict whose only content is a rejection code string.
 */
package app.lan

import app.camera.Verdict

data class Rejected(val code: String) : Verdict()
