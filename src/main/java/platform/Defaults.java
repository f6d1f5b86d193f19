package platform;

import aws.smithy.kotlin.runtime.util.SystemDefaultProvider;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    /**
     * Same reference as SystemDefaultProvider.INSTANCE, read when Defaults initialises.
     */
    public static final SystemDefaultProvider DEFAULT = SystemDefaultProvider.INSTANCE;
}
