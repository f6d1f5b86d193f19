/*
 * Lists the count modes and exposes them as an immutable EnumEntries list, built once from
 * values() when the class initializes.
 */
package app.stocktake;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

/**
 * Режим инвентаризации: 4 режима.
 */
public enum CountMode {
  COUNT,
  REMAINING,
  DIFF,
  RECOUNT,
  ;

  @NotNull
  public static EnumEntries getEntries() {
    return $ENTRIES;
  }

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
