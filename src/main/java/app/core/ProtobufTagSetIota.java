/*
 * Singleton ObjectEncoder whose static block registers a single Protobuf tag, 1, with DEFAULT
 * integer encoding, through FormatUtils once, when the class is initialized.
 */
package app.core;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import app.format.FormatUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufTagSetIota implements ObjectEncoder {
    public static final ProtobufTagSetIota INSTANCE = new ProtobufTagSetIota();

    static {
        // Runs after INSTANCE is assigned, because static initializers execute in textual order.
        FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(1, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Rejects any non-null value; this method never completes normally.
        if (value != null) throw new ClassCastException();
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
