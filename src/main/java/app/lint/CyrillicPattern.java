package app.lint;

import Ta.j_2;

public abstract class CyrillicPattern {

    // Matches a single Cyrillic letter, including the two forms of Yo.
    public static final j_2 CYRILLIC = new j_2("[\u0401\u0410-\u044f\u0451]");
}
