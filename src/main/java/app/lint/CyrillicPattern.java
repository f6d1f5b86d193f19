package app.lint;

import kotlin.text.Regex;

public abstract class CyrillicPattern {

    // Matches a single Cyrillic letter, including the two forms of Yo.
    public static final Regex CYRILLIC = new Regex("[\u0401\u0410-\u044f\u0451]");
}
