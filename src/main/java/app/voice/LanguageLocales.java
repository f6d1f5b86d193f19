/*
 * Holds two static lookup tables for voice input: one from language codes to full locale tags, and
 * one listing the codes that StartListeningTask sends to the recorder path instead of the platform
 * recognizer.
 */
package app.voice;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

public abstract class LanguageLocales {

    /**
     * Keys are two-letter codes and values are tags with a region, except "ab", which maps to
     * itself, and "no", which maps to "nb-NO". A code not listed, such as "xx", gives null from
     * get. The map built by Kotlin's mapOf is read-only and keeps insertion order.
     */
    public static final Map LOCALE_BY_LANGUAGE = MapsKt.mapOf(
            new Pair("ka", "ka-GE"),
            new Pair("en", "en-US"),
            new Pair("ru", "ru-RU"),
            new Pair("tr", "tr-TR"),
            new Pair("hy", "hy-AM"),
            new Pair("zh", "zh-CN"),
            new Pair("hi", "hi-IN"),
            new Pair("es", "es-ES"),
            new Pair("fr", "fr-FR"),
            new Pair("ar", "ar-SA"),
            new Pair("bn", "bn-BD"),
            new Pair("pt", "pt-BR"),
            new Pair("id", "id-ID"),
            new Pair("ur", "ur-PK"),
            new Pair("de", "de-DE"),
            new Pair("ja", "ja-JP"),
            new Pair("ko", "ko-KR"),
            new Pair("vi", "vi-VN"),
            new Pair("it", "it-IT"),
            new Pair("pl", "pl-PL"),
            new Pair("uk", "uk-UA"),
            new Pair("fa", "fa-IR"),
            new Pair("he", "he-IL"),
            new Pair("az", "az-AZ"),
            new Pair("kk", "kk-KZ"),
            new Pair("uz", "uz-UZ"),
            new Pair("ab", "ab"),
            new Pair("sq", "sq-AL"),
            new Pair("sr", "sr-RS"),
            new Pair("mk", "mk-MK"),
            new Pair("bg", "bg-BG"),
            new Pair("ro", "ro-RO"),
            new Pair("el", "el-GR"),
            new Pair("nl", "nl-NL"),
            new Pair("mt", "mt-MT"),
            new Pair("sv", "sv-SE"),
            new Pair("no", "nb-NO"),
            new Pair("da", "da-DK"),
            new Pair("fi", "fi-FI"),
            new Pair("cs", "cs-CZ"),
            new Pair("hu", "hu-HU"),
            new Pair("hr", "hr-HR"),
            new Pair("lt", "lt-LT"),
            new Pair("th", "th-TH"),
            new Pair("ms", "ms-MY")
    );

    /**
     * Being in this set forces recorder-based recognition even when the platform recognizer is
     * available, so "ka" always takes that path.
     */
    public static final Set RESTRICTED_LANGUAGES = ArraysKt.toSet(
            new String[]{"ka", "ab", "mt"}
    );
}
