/*
 * Holds three independent helpers with no shared state. One maps a call type to a localized label.
 * One pulls an epoch-millisecond time out of a waiter call or an order. One fills "%s"
 * placeholders in a template from a list of arguments.
 */
package app.camera

import app.orders.text.Strings2
import app.orders2.Order
import app.orders2.WaiterCallInfo
import java.time.Instant
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

object FormatUtils {
    /**
     * Trims and lowercases with Locale.ROOT, so " Water " and "BILL" still match. A null or
     * unknown type falls through to labels.other.
     */
    @JvmStatic
    fun resolveLabel(type: String?, labels: Strings2): String = when (type?.trim()?.lowercase(Locale.ROOT)) {
            "water" -> labels.water
            "bill" -> labels.bill
            "menu_help" -> labels.menuHelp
            else -> labels.other
        }


    /**
     * Takes the first non-null of info.timestamp, order.placedAt and order.createdAt, and returns
     * null when all three are null. The value is tried first as an ISO-8601 instant. If that
     * throws, it is read as a plain number, so "1500" gives 1500. Text that is neither gives null.
     */
    @JvmStatic
    fun parseTimestamp(order: Order, info: WaiterCallInfo?): Long? {
        val raw = info?.timestamp ?: order.placedAt ?: order.createdAt ?: return null
        return runCatching { Instant.parse(raw).toEpochMilli() }.getOrElse {
            raw.toLongOrNull()
        }
    }

    /**
     * Each "%s" is replaced left to right by the next argument, and a null argument becomes
     * "null". If an argument's toString() throws, the warning is logged and "<Class@hash threw
     * ExceptionClass>" is used in its place.
     */
    @JvmStatic
    fun format(template: String, vararg args: Any?): String {
        // Arguments are replaced in place by their string form; a failing toString() is tolerated
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (index in values.indices) {
            val arg = values[index]
            values[index] = if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    // Built from the class name and the identity hash, so none of the failing
                    // object's own methods are called again.
                    val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for $objectToString", e,
                        )
                    "<" + objectToString + " threw " + e.javaClass.name + ">"
                }
            }
        }
        // Reserves about 16 characters per argument on top of the template length.
        val builder = StringBuilder(template.length + values.size * 16)
        var templateStart = 0
        var argIndex = 0
        while (argIndex < values.size) {
            // For the template "a=%s b=%s" with arguments (1, 2, 3), two passes give "a=1 b=2" and
            // argument 3 is left over for the bracket step.
            val placeholderStart = template.indexOf("%s", templateStart)
            // The loop also stops once the arguments run out, so surplus placeholders stay
            // literal: "%s-%s" with one argument 1 gives "1-%s".
            if (placeholderStart == -1) break
            builder.append(template, templateStart, placeholderStart)
            builder.append(values[argIndex])
            // Skips past the two-character "%s" so the next search starts after it.
            templateStart = placeholderStart + 2
            argIndex++
        }
        builder.append(template, templateStart, template.length)
        // Arguments without a placeholder are appended in square brackets
        if (argIndex < values.size) {
            builder.append(" [")
            builder.append(values[argIndex])
            for (rest in argIndex + 1 until values.size) {
                builder.append(", ")
                builder.append(values[rest])
            }
            builder.append(']')
        }
        return builder.toString()
    }

}
