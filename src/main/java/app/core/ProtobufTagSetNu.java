/*
 * Singleton ObjectEncoder whose static block registers Protobuf tags 1 and 2, both with DEFAULT
 * integer encoding, through FormatUtils once, when the class is initialized.
 */
package app.core;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;
import app.format.FormatUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufTagSetNu
  implements ObjectEncoder
{
  public static final ProtobufTagSetNu INSTANCE = new ProtobufTagSetNu();

  /**
   * INSTANCE is already assigned here, because static initializers run in textual order.
   */
  static
  {
    FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(1, Protobuf.IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(Protobuf.class, new ProtobufTagImpl(2, Protobuf.IntEncoding.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object context)
  {
	  // Rejects any non-null value; this method never completes normally.
	  if (value != null) throw new ClassCastException();
	  ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
	  throw null;
  }
}
