/*
 * Extends PlatformEnvironProvider and exposes the shared Defaults instance as DEFAULTS.
 */
package platform;

import aws.smithy.kotlin.runtime.util.PlatformEnvironProvider;

public interface Settings extends PlatformEnvironProvider {
    Defaults DEFAULTS = Defaults.INSTANCE;
}
