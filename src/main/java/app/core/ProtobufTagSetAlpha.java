package app.core;

import androidx.appcompat.view.SupportMenuInflater$MenuState$$ExternalSyntheticThrowCCEIfNotNull0;
import app.encoding.EncoderContext;
import app.encoding.ValueEncoder;
import app.format.FormatUtils;

public final class ProtobufTagSetAlpha
  implements ValueEncoder
{
  public static final ProtobufTagSetAlpha INSTANCE = new ProtobufTagSetAlpha();

  static
  {
    // INSTANCE is already assigned before this block runs, because static initializers execute in
    // source order. Registers tag numbers 1 and 2, both with the default integer encoding.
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
