/*
 * Two case-insensitive patterns for secrets in text: values after password-like keys, and
 * authorization values of up to two tokens. Each keeps the key and separator as groups 1 and 2.
 */
package app.telemetry;

import kotlin.text.Regex;

public abstract class SecretPatterns {
    public static final Regex secretValuePattern;
    public static final Regex authHeaderPattern;

    static {
        secretValuePattern = new Regex("(?i)\\b(password|passwd|pwd|token|secret|api[_-]?key)(\\s*[=:]\\s*)[^\\s,;&\"']+");
        authHeaderPattern = new Regex("(?i)(authorization)(\\s*[:=]\\s*)\\S+(\\s+\\S+)?");
    }
}
