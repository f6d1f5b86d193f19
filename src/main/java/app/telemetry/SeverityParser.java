/*
 * Maps level names to Severity: debug and info give DIAGNOSTIC, warning gives NOTICE, fatal gives
 * CRITICAL. Matching is case-sensitive, and null or any other string gives ERROR.
 */
package app.telemetry;

public final class SeverityParser {
    public static Severity parse(String str) {
        if (str != null) {
            switch (str) {
                case "debug":
                case "info":
                    return Severity.DIAGNOSTIC;
                case "warning":
                    return Severity.NOTICE;
                case "fatal":
                    return Severity.CRITICAL;
            }
        }
        return Severity.ERROR;
    }
}
