package app.core;

import androidx.appcompat.view.SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import app.format.FormatUtils;

public final class ProtobufTagSetZeta
  implements ValueEncoder
{
  /**
   * This shared instance is created before the static block below, since static initializers run
   * in textual order.
   */
  public static final ProtobufTagSetZeta INSTANCE = new ProtobufTagSetZeta();

  static
  {
    // Registers tag numbers 1 through 4, each with the default integer encoding. This runs once,
    // when the class is loaded.
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    FormatUtils.register(FormatUtils.withTag(ProtobufTag.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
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
