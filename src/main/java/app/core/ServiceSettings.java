/*
 * Holds six configuration objects copied by reference from a ServiceSettingsBuilder. Each builder
 * value is cast to its concrete type, so a value of another type makes construction fail with
 * ClassCastException, while null values pass through unchanged.
 */
package app.core;

import app.tsd.store.ServiceSettingsBuilder;

public final class ServiceSettings {
    public final AuthConfig authConfig;
    public final CacheConfig cacheConfig;
    public final LoggingConfig loggingConfig;
    public final MediaSessionCallback metricsConfig;
    public final RetryConfig retryConfig;
    public final TimeoutConfig timeoutConfig;

    public ServiceSettings(ServiceSettingsBuilder builder) {
        this.authConfig = (AuthConfig) builder.authConfig;
        this.retryConfig = (RetryConfig) builder.retryConfig;
        this.timeoutConfig = (TimeoutConfig) builder.timeoutConfig;
        this.cacheConfig = (CacheConfig) builder.cacheConfig;
        this.loggingConfig = (LoggingConfig) builder.loggingConfig;
        this.metricsConfig = (MediaSessionCallback) builder.metricsConfig;
        builder.getClass();
    }
}
