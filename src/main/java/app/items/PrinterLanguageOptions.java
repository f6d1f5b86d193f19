package app.items;

import A8.U2_2;

import app.printing.tspl.Language;

public abstract class PrinterLanguageOptions {
    /**
     * Built the same way as PrinterLanguageList.languages, but held as a separate object.
     */
    public static final Ea.b_2 languages = U2_2.a(Language.values());
}
