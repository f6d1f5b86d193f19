package app.core;

public final class ProtobufTagImpl
  implements ProtobufTag
{
  /**
   * Tag and encoding together decide equality and the hash.
   */
  public final int tag;
  public final IntEncoding intEncoding;

  public ProtobufTagImpl(int tag, IntEncoding intEncoding)
  {
    this.tag = tag;
    this.intEncoding = intEncoding;
  }

  @Override
  public final Class annotationType()
  {
    return ProtobufTag.class;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (!(other instanceof ProtobufTag))
      return false;
    ProtobufTagImpl that = (ProtobufTagImpl) other;
    return (this.tag == that.tag) && (this.intEncoding.equals(that.intEncoding));
  }

  // Follows the annotation hash contract, with the member-name hashes precomputed.
  @Override
  public final int hashCode()
  {
    // Worked example: for tag 1 the tag term is 1 ^ 0xDE0D66 = 0xDE0D67, and the encoding term is
    // added to it.
    int encodingHash = this.intEncoding.hashCode() ^ 0x79AD669E;
    return (this.tag ^ 0xDE0D66) + encodingHash;
  }

  @Override
  public final String toString()
  {
    return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ")";
  }
}
