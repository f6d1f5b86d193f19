/*
 * Exposes every tspl Language constant, in declaration order, as a Kotlin EnumEntries list.
 */
package app.items;


import app.printing.tspl.Language;

public abstract class PrinterLanguageList {
    public static final kotlin.enums.EnumEntries languages = kotlin.enums.EnumEntriesKt.enumEntries(Language.values());
}
