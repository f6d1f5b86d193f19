/*
 * Fixed set of seven site-type names, built once when the class loads.
 */
package app.tsd;

import java.util.Set;

public abstract class SiteTypes {
    public static final Set siteTypes;

    static {
        siteTypes = kotlin.collections.SetsKt.setOf(new String[]{"hotel", "booking_services", "professional_services", "blog", "corporate_site", "widgets", "chat"});
    }
}
