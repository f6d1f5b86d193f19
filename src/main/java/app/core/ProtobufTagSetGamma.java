/*
 * Singleton ObjectEncoder whose static block registers Protobuf tags 1 to 3, each with DEFAULT
 * integer encoding, through FormatUtils once, when the class is initialized.
 */
package app.core;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import app.format.FormatUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufTagSetGamma
  implements ObjectEncoder
{
  public static final ProtobufTagSetGamma INSTANCE = new ProtobufTagSetGamma();

  /**
   * INSTANCE is already assigned here, because static initializers run in textual order.
   */
  static
  {
    FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(1, Protobuf.IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(2, Protobuf.IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(3, Protobuf.IntEncoding.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object context)
  {
	  // Rejects any non-null value; this method never completes normally.
	  if (value != null) throw new ClassCastException();
	  // A non-null context of another type fails this cast with ClassCastException.
	  ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
	  throw null;
  }
}
