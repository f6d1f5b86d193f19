package app.core;

import androidx.appcompat.view.SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import app.format.FormatUtils;

public final class ProtobufTagSetIota implements ValueEncoder {
    /**
     * Created before the static block below runs, because static initializers execute in order.
     */
    public static final ProtobufTagSetIota INSTANCE = new ProtobufTagSetIota();

    static {
        // Registers only tag number 1, with the default integer encoding, once per class load.
        FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void configure(Object value, Object context) {
        // Rejects any non-null value; this method never completes normally.
        SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0.m(value);
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
