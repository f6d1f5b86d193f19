package platform;

public interface Settings extends InboxScope {
    /**
     * An interface field, so it is public static final and shared by all implementers.
     */
    Defaults DEFAULTS = Defaults.INSTANCE;
}
