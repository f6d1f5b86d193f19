package app.items;

import A8.U2_2;

import app.printing.tspl.Language;

public abstract class PrinterLanguageList {
    /**
     * Built once at class load from every Language constant.
     */
    public static final Ea.b_2 languages = U2_2.a(Language.values());
}
