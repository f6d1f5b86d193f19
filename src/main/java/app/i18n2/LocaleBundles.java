package app.i18n2;

import java.util.Collections;
import java.util.Map;

/**
 * Warehouse string bundles of the languages other than English, Russian and Georgian, by language
 * code. No other translation exists yet, so every other language falls back to the English
 * defaults.
 */
public abstract class LocaleBundles {
    public static final Map<String, MessageBundle> bundles = Collections.emptyMap();
}
