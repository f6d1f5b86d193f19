/*
 * Dispatches on mode to one of many single-argument actions that all use the one candidate string,
 * casting the argument to the type that mode expects. Modes 4 and 5 serve as regex replacement
 * callbacks, with candidate as the scanned text, and mask a match as a card or phone number. Other
 * modes fill JSON fields, queue a tracking task, update collection or outbox state, compare or
 * copy a Reservation, or decode a PDF attachment. Depending on the mode, the result is Unit, a
 * replacement string, a Boolean or a new object.
 */
package app.auth2

import android.util.Base64
import app.tasks.ActionTask
import app.expiry.SnapLot
import app.pos.Reservation
import app.receiving.InvoiceFile
import app.scan2.CollectState
import app.sync3.MovesState
import app.telemetry.ActivityTracker2
import app.telemetry.PiiPatterns
import app.telemetry.PreferenceSnapshot
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

class LogRedactor(
    private val candidate: String,
    private val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? = when (mode) {
        0 -> { (target as JsonObjectBuilder).put("USERNAME", candidate); Unit }
        1 -> { (target as JsonObjectBuilder).put("REFRESH_TOKEN", candidate); Unit }
        2 -> {
            val p = target as c1.w_2
            c1.r_2.t.a(p, candidate)
            Unit
        }
        3 -> {
            val p = target as PreferenceSnapshot
            // The task is handed to the tracker's executor instead of being run in this call.
            ActivityTracker2.executor().execute(ActionTask(p, 28, candidate))
            Unit
        }
        4 -> {
            val m = target as MatchResult
            // end is the index just after the match, and the bounds check stops a match at the
            // very end of the text from reading past it.
            val end = m.range.last + 1
            // A match directly followed by a digit is left as it is
            if (end < candidate.length && candidate[end] in '0'..'9') {
                m.value
            } else {
                // Separators such as spaces or dashes are dropped, so "4111 1111 1111 1111" yields
                // 16 digits.
                val digits = StringBuilder()
                for (ch in m.value) if (ch in '0'..'9') digits.append(ch)
                val d = digits.toString()
                var isCard = false
                // Only digit runs of 13 to 19 are tested, and any other length returns the match
                // unchanged.
                if (d.length in 13..19) {
                    // Luhn checksum over the extracted digits
                    var sum = 0
                    var doubled = false
                    var valid = true
                    // Working from the right, every second digit is doubled and reduced by 9 if
                    // over 9. For 4111111111111111, the eight undoubled ones give 8, the seven
                    // doubled ones give 14, and the leading 4 doubled gives 8, so the sum is 30
                    // and the number is masked.
                    for (idx in d.length - 1 downTo 0) {
                        var digit = d[idx] - '0'
                        if (digit < 0 || digit > 9) {
                            valid = false
                            break
                        }
                        if (doubled) {
                            digit *= 2
                            if (digit > 9) digit -= 9
                        }
                        sum += digit
                        doubled = !doubled
                    }
                    isCard = valid && sum % 10 == 0
                }
                if (isCard) "[card]" else m.value
            }
        }
        5 -> {
            val m = target as MatchResult
            // Text up to 24 characters around the match, without the match itself
            val ctxStart = max(0, m.range.first - 24)
            val ctxEnd = min(candidate.length, m.range.last + 25)
            val ctx = candidate.substring(ctxStart, m.range.first) +
                candidate.substring(m.range.last + 1, ctxEnd)
            // matches requires the phone pattern to cover the whole joined context, not just part
            // of it.
            if (PiiPatterns.phone.matches(ctx)) "[phone]" else m.value
        }
        6 -> {
            val lot = target as SnapLot
            // This is true only for an active lot whose productId equals candidate, so it can
            // serve as a filter predicate.
            lot.productId == candidate && lot.state == "active"
        }
        7 -> { c1.t_2.d(target as c1.w_2, candidate); Unit }
        8 -> (target as CollectState).addPending(candidate)
        9 -> (target as CollectState).addPending(candidate)
        10 -> {
            val st = target as MovesState
            // Returns a new state without outbox entries whose id equals candidate, and the other
            // fields are kept.
            st.copy(outbox = st.outbox.filterNot { it.id == candidate })
        }
        11 -> { c1.r_2.d.a(target as c1.w_2, candidate); Unit }
        12 -> { c1.t_2.d(target as c1.w_2, candidate); Unit }
        13 -> {
            val p = target as c1.w_2
            c1.r_2.j.a(p, c1.f_2())
            c1.t_2.d(p, candidate); Unit
        }
        14 -> { c1.r_2.d.a(target as c1.w_2, candidate); Unit }
        15 -> {
            val p = target as c1.w_2
            c1.t_2.h(p, e1.f_2(candidate, null, 6))
            c1.t_2.f(p, 0); Unit
        }
        16 -> {
            val p = target as c1.w_2
            c1.r_2.j.a(p, c1.f_2())
            c1.t_2.d(p, candidate); Unit
        }
        17 -> {
            val p = target as c1.w_2
            c1.t_2.h(p, e1.f_2(candidate, null, 6)); c1.t_2.f(p, 0); Unit
        }
        18 -> {
            val p = target as c1.w_2
            c1.t_2.d(p, candidate); c1.t_2.f(p, 5); Unit
        }
        19 -> { c1.r_2.d.a(target as c1.w_2, candidate); Unit }
        20 -> { (target as c1.k).i(c1.r_2.D, candidate); Unit }
        21 -> { c1.t_2.d(target as c1.w_2, candidate); Unit }
        22 -> {
            val p = target as c1.w_2
            c1.t_2.i(p)
            c1.t_2.d(p, candidate); Unit
        }
        23 -> {
            val p = target as c1.w_2
            c1.t_2.f(p, 3); c1.t_2.d(p, candidate); Unit
        }
        24 -> { c1.t_2.d(target as c1.w_2, candidate); Unit }
        25 -> {
            val p = target as c1.w_2
            c1.t_2.d(p, candidate); c1.t_2.f(p, 5); Unit
        }
        // This branch is an equality predicate on codeId, and the next one returns a copy with
        // deposit replaced.
        26 -> (target as Reservation).codeId == candidate
        27 -> (target as Reservation).copy(deposit = candidate)
        else -> {
            val o = target as JsonObject
            // A missing, non-primitive or null pdfBase64 throws, while a missing fileName falls
            // back to act-<candidate>.pdf.
            val pdf = (o["pdfBase64"] as? JsonPrimitive)?.contentOrNull
                ?: throw IllegalStateException("no pdf")
            val fileName = (o["fileName"] as? JsonPrimitive)?.contentOrNull ?: "act-$candidate.pdf"
            // Base64.decode throws IllegalArgumentException if pdfBase64 is not valid Base64.
            InvoiceFile(Base64.decode(pdf, Base64.DEFAULT), fileName)
        }
    }
}
