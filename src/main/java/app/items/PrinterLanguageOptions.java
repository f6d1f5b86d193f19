/*
 * Holds a separate EnumEntries list over all Language constants, built independently of
 * PrinterLanguageList.
 */
package app.items;


import app.printing.tspl.Language;

public abstract class PrinterLanguageOptions {
    public static final kotlin.enums.EnumEntries languages = kotlin.enums.EnumEntriesKt.enumEntries(Language.values());
}
