package app.core;

import androidx.appcompat.view.SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import app.format.FormatUtils;

public final class ProtobufTagSetTheta
  implements ValueEncoder
{
  /**
   * This instance is assigned before the static block runs, because static initializers follow
   * source order.
   */
  public static final ProtobufTagSetTheta INSTANCE = new ProtobufTagSetTheta();

  static
  {
    // Registers tag numbers 1 and 2, both with the default integer encoding, once per class load.
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
  }

  @Override
  public final void configure(Object value, Object context)
  {
	  // Rejects any non-null value; this method never completes normally.
	  SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0.m(value);
	  EncoderContext encoderContext = (EncoderContext) context;
	  throw null;
  }
}
