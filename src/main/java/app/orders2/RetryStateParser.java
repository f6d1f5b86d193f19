/*
 * Turns a JSON retry-state object into a Block, or null when the input is not an object or its
 * state is not in KNOWN_STATES. parseRetryState reads the text fields through getStringField and
 * the counts through CourierLifecycle.asNumber, filling defaults when a field is absent or
 * unreadable.
 */
package app.orders2;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class RetryStateParser {
    public static final List<String> KNOWN_STATES;

    static {
        // These ranges are created but not kept.
        new IntProgression(0, 10, 1);
        new IntProgression(30, 900, 1);
        KNOWN_STATES = CollectionsKt.listOf(new String[]{"scheduled", "assigning", "exhausted", "failed"});
    }

    public static final Block parseRetryState(JsonElement element) {
        Object dueAt = null;
        JsonObject json;
        if (element instanceof JsonObject) {
            json = (JsonObject)element;
        } else {
            json = null;
        }

        if (json == null) {
            return null;
        } else {
            String state = getStringField("state", json);
            // A missing or non-string state reads as "" and fails this check; matching is exact,
            // so "Failed" is rejected.
            if (!KNOWN_STATES.contains(state)) {
                return null;
            } else {
                String cycle = getStringField("cycle", json);
                int attempt = 0;
                Double number = CourierLifecycle.INSTANCE.asNumber(json.get("attempt"));
                if (number != null) {
                    // The cast truncates toward zero, so 2.9 gives 2; NaN gives 0 and values
                    // beyond int range clamp to its limits.
                    attempt = (int)(double)number;
                }

                // This default of 3 stays when maxRetries is absent or asNumber yields null.
                int maxRetries = 3;
                number = CourierLifecycle.INSTANCE.asNumber(json.get("maxRetries"));
                if (number != null) {
                    maxRetries = (int)(double)number;
                }

                String dueAtText = getStringField("dueAt", json);
                // A blank dueAt trims to empty and leaves dueAt null in the Block.
                if (dueAtText.length() > 0) {
                    dueAt = dueAtText;
                }

                return new Block(cycle, state, attempt, maxRetries, (String)dueAt);
            }
        }
    }

    // Trimmed string content of the field, or "" when it is missing or not a string.
    public static final String getStringField(String key, JsonObject json) {
        Object value = json.get(key);
        String text = null;
        JsonPrimitive primitive;
        if (value instanceof JsonPrimitive) {
            primitive = (JsonPrimitive)value;
        } else {
            primitive = null;
        }

        if (primitive != null) {
            // Only quoted values count: an unquoted 5 or true is treated as absent and yields "".
            if (!primitive.isString()) {
                primitive = null;
            }

            if (primitive != null) {
                String content = primitive.getContent();
                if (content != null) {
                    text = StringsKt.trim((CharSequence)content).toString();
                }
            }
        }

        return text == null ? "" : text;
    }
}
