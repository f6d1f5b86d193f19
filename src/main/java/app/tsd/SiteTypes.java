package app.tsd;

import java.util.Set;
import sets.ListBuilder;

public abstract class SiteTypes {
    public static final Set siteTypes;

    static {
        siteTypes = ListBuilder.setOf(new String[]{"hotel", "booking_services", "professional_services", "blog", "corporate_site", "widgets", "chat"});
    }
}
