/*
 * Turns an S3ConfigBuilder into fixed settings. Each builder field is read once, and a default
 * fills in wherever the builder holds null. Nullable Boolean switches become primitives that
 * default to false, except checksumEnabled, which defaults to true. Credentials, retry policy,
 * auth schemes, clock, signing config, timeouts and metrics get fallback objects. Some defaults
 * are built from fields set earlier, so the order of assignments in the constructor matters.
 */
package app.s3;

import app.orders2.b3_2;

import contracts.g_2;

import u4.j_2;
import u4.n_2;

import text.locale.s_2;

import app.core.H7_2;
import app.core.Y6_2;

import java.util.List;
import java.util.Set;

/**
 * Immutable S3 client configuration taken from an {@link S3ConfigBuilder},
 * with defaults for the values left unset.
 */
public final class S3Config implements n_2, j_2 {

    public final Long bufferSize;

    public final boolean checksumEnabled;

    public final boolean checksumValidation;

    public final g_2 credentialsProvider;

    public final boolean forcePathStyle;

    public final b3_2 protocolFactory;

    public final boolean useDualstack;

    public final String region;

    /**
     * This is the same list object the builder held, not a copy; with an untouched builder it is
     * Kotlin's shared empty list.
     */
    public final List plugins;

    public final String serviceName;

    public final e5.g_2 signingConfig;

    public final boolean useFips;

    public final s_2 timeouts;

    public final T4.n_2 endpointResolver;

    public final g_2 retryPolicy;

    public final boolean disableMultiRegion;

    /**
     * This is the same list object as the builder's extensions, so items added to that list after
     * build still show up here.
     */
    public final List extensions;

    public final u4.d_2 authSchemes;

    public final X4.g_2 clock;

    public final Set supportedFeatures;

    public final boolean accelerate;

    public final c4.b_2 metrics;

    public final J9.c_2 telemetryProvider;

    public final String endpointUrl;

    public final boolean multiRegion;


    public S3Config(S3ConfigBuilder config) {
        super();
        // Set first because the default credentials provider below reads its B field.
        this.telemetryProvider = config.attributes.z();
        Boolean flag;

        // http
        this.protocolFactory = (b3_2) config.httpBuilder.a();

        this.serviceName = config.serviceName;

        this.region = config.region;

        // plugins
        this.plugins = config.plugins;

        // buffer size
        this.bufferSize = config.bufferSize;

        // credentialsProvider
        g_2 p = config.credentialsProvider;
        // With no provider from the builder, a default is built from telemetryProvider.B and the
        // region assigned above; that region is still null if the builder had none.
        this.credentialsProvider = (p == null)
            ? H7_2.a(new g3.c_2((G4.b_2) telemetryProvider.B, region))
            : p;

        // forcePathStyle
        flag = config.forcePathStyle;
        // Unset means off: a null forcePathStyle becomes false. The same rule covers the other
        // switches below, except checksumEnabled.
        this.forcePathStyle = (flag != null) ? flag.booleanValue() : false;

        // useDualstack
        flag = config.useDualstack;
        this.useDualstack = (flag != null) ? flag.booleanValue() : false;

        // useFips
        flag = config.useFips;
        this.useFips = (flag != null) ? flag.booleanValue() : false;

        // checksumEnabled
        flag = config.checksumEnabled;
        // This is the one switch that defaults on: a null here gives true.
        this.checksumEnabled = (flag != null) ? flag.booleanValue() : true;

        // timeouts
        s_2 timeoutsValue = config.timeouts;
        if (timeoutsValue == null) {
            // An unset timeouts value becomes a new s_2 built with 15.
            timeoutsValue = new s_2(15);
        }

        this.timeouts = timeoutsValue;

        // endpointResolver
        this.endpointResolver = config.endpointResolver;

        // retryPolicy
        g_2 retry = config.retryPolicy;
        this.retryPolicy = (retry == null)
            ? new f4.e_2()
            : retry;

        // disableMultiRegion
        flag = config.disableMultiRegion;
        this.disableMultiRegion = (flag != null) ? flag.booleanValue() : false;

        // interceptors
        this.extensions = config.extensions;

        // authSchemes
        u4.d_2 schemes = config.authSchemes;
        this.authSchemes = (schemes == null)
            ? u4.c_2.d
            : schemes;

        // clock
        X4.g_2 clockValue = config.clock;
        this.clock = (clockValue == null)
            ? N3.a_2.c
            : clockValue;

        // supportedFeatures
        this.supportedFeatures = config.supportedFeatures;

        // signingConfig
        e5.g_2 signing = config.signingConfig;
        if (signing == null) {
            // A missing signing config is derived by Y6_2.a from the shared e5.g_2.a value.
            signing = Y6_2.a(e5.g_2.a);
        }

        this.signingConfig = signing;

        // checksumValidation
        flag = config.checksumValidation;
        this.checksumValidation = (flag != null) ? flag.booleanValue() : false;

        // accelerate
        flag = config.accelerate;
        this.accelerate = (flag != null) ? flag.booleanValue() : false;

        // multiRegion
        flag = config.multiRegion;
        this.multiRegion = (flag != null) ? flag.booleanValue() : false;

        this.endpointUrl = config.endpointUrl;

        // metrics
        c4.b_2 metricsValue = config.metrics;
        if (metricsValue == null) {
            // The default is built from this.timeouts, so it must stay after the timeouts
            // assignment; a builder that set only timeouts gets metrics tied to those.
            metricsValue = new c4.b_2(this.timeouts);
        }
        this.metrics = metricsValue;
    }

}
