/*
 * Runtime implementation of the Protobuf annotation, so a tag number and an integer encoding can
 * be attached to encoder fields without a source annotation. Equality and hashing follow
 * annotation rules, so it matches any Protobuf with the same tag and encoding.
 */
package app.core;

import com.google.firebase.encoders.proto.Protobuf;

public final class ProtobufTagImpl
  implements Protobuf
{
  public final int tag;
  public final Protobuf.IntEncoding intEncoding;

  public ProtobufTagImpl(int tag, Protobuf.IntEncoding intEncoding)
  {
    this.tag = tag;
    this.intEncoding = intEncoding;
  }

  @Override
  public final Class annotationType()
  {
    return Protobuf.class;
  }

  @Override
  public final int tag()
  {
    return this.tag;
  }

  @Override
  public final Protobuf.IntEncoding intEncoding()
  {
    return this.intEncoding;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (!(other instanceof Protobuf))
      return false;
    Protobuf that = (Protobuf) other;
    // Reads the other side through its accessors, so real annotation instances compare equal too;
    // a null intEncoding on this side throws NullPointerException.
    return (this.tag == that.tag()) && (this.intEncoding.equals(that.intEncoding()));
  }

  // Follows the annotation hash contract, with the member-name hashes precomputed.
  @Override
  public final int hashCode()
  {
    int encodingHash = this.intEncoding.hashCode() ^ 0x79AD669E;
    return (this.tag ^ 0xDE0D66) + encodingHash;
  }

  @Override
  public final String toString()
  {
    return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ")";
  }
}
