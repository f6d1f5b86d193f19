/*
 * Collects optional S3 client settings in public mutable fields, where null means unset and
 * S3Config supplies the default. The interface methods are plain getters and setters for region,
 * endpoint URL, auth schemes, multiRegion and accelerate. The exception is l, which forwards an
 * HTTP handler to the nested httpBuilder. build copies the current values into a new S3Config.
 */
package app.s3;

import T4.n_2;

import V4.o_2;

import contracts.g_2;

import u4.i_2;
import u4.k;
import u4.m_2;

import text.locale.s_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Mutable builder of an {@link S3Config}.
 */
public final class S3ConfigBuilder implements B3.b_2, i_2, m_2, e5.d_2 {
    public String region;

    public String endpointUrl;

    /**
     * Its z() result becomes the config's telemetry provider.
     */
    public final A8.i_2 attributes = new A8.i_2(9);

    public Boolean multiRegion;

    public u4.d_2 authSchemes;

    public g_2 credentialsProvider;

    public Boolean forcePathStyle;

    public Boolean accelerate;

    public Boolean useDualstack;

    public final k httpBuilder;

    public Boolean useFips;

    public Boolean checksumEnabled;

    public s_2 timeouts;

    public n_2 endpointResolver;

    public g_2 retryPolicy;

    public Boolean disableMultiRegion;

    /**
     * Starts as a new mutable list, so extensions can be appended in place.
     */
    public List extensions = new ArrayList<>();

    public X4.g_2 clock;

    public Set supportedFeatures;

    public e5.g_2 signingConfig;

    public Boolean checksumValidation;

    public c4.b_2 metrics;

    /**
     * Starts as Kotlin's shared empty list, which rejects additions; assign a new list to add
     * plugins.
     */
    public List plugins = kotlin.collections.EmptyList.INSTANCE;

    public Long bufferSize;

    public String serviceName;

    public S3ConfigBuilder() {
        this.httpBuilder = new k();
        this.serviceName = "S3";
        // S3Config takes these presets as they are; 2097152 is 2 × 1024 × 1024.
        this.bufferSize = 2097152L;
    }


    @Override
    public final void f(u4.d_2 authSchemes) {
        this.authSchemes = authSchemes;
    }


    @Override
    public final Boolean b() {
        return this.multiRegion;
    }

    @Override
    public final void j(Boolean multiRegion) {
        this.multiRegion = multiRegion;
    }


    @Override
    public final Boolean g() {
        return this.accelerate;
    }

    @Override
    public final void h(Boolean accelerate) {
        this.accelerate = accelerate;
    }


    @Override
    public final void l(o_2 handler) {
        this.httpBuilder.l(handler);
    }


    @Override
    public final e5.g_2 e() {
        return this.signingConfig;
    }


    @Override
    public final void a(String v) {
        this.region = v;
    }

    @Override
    public final String i() {
        return region;
    }

    @Override
    public final void c(String v) {
        this.endpointUrl = v;
    }

    @Override
    public final String d() {
        return endpointUrl;
    }

    @Override
    public final u4.d_2 k() {
        return authSchemes;
    }


    @Override
    public final Object build() {
        // Builds a new S3Config on each call. Both lists are passed by reference, so later changes
        // to them reach configs built earlier.
        return new S3Config(this);
    }
}
