/*
 * A single shared SendOutcome instance that adds no fields of its own.
 */
package app.telemetry;

import app.core.SendOutcome;

public final class EmptyDefaults extends SendOutcome {
   public static final EmptyDefaults instance = new EmptyDefaults();
}
