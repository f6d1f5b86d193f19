/*
 * Parcelable holder for a version number and three strings, written as one safe-parcel object with
 * field ids 2 to 5.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;

public final class ParcelVersionInfo
  extends ParcelableBase
{
  public static final Parcelable.Creator<ParcelVersionInfo> CREATOR = new ActorRelation(0);
  public String label;
  public String summary;
  public String title;
  public int version;

  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    // The int field needs an explicit header, field id 2 with a size of 4 bytes, before the raw
    // writeInt; writeString is called with a field id for each string.
    SafeParcelWriter.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.version);
    SafeParcelWriter.writeString(parcel, 3, this.title);
    SafeParcelWriter.writeString(parcel, 4, this.label);
    SafeParcelWriter.writeString(parcel, 5, this.summary);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
