/*
 * Parcelable holder for seven contact strings, written as one safe-parcel object. An object header
 * is opened, each string is written under its own field id from 2 to 8, and finishObjectHeader
 * closes the object using the position that beginObjectHeader returned. Reading goes through
 * CREATOR.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;

public final class ParcelContactInfo
  extends ParcelableBase
{
  public static final Parcelable.Creator<ParcelContactInfo> CREATOR = new ActorRelation(2);
  public String address;
  public String city;
  public String email;
  public String name;
  public String phone;
  public String postalCode;
  public String region;

  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    SafeParcelWriter.writeString(parcel, 2, this.name);
    SafeParcelWriter.writeString(parcel, 3, this.email);
    SafeParcelWriter.writeString(parcel, 4, this.phone);
    SafeParcelWriter.writeString(parcel, 5, this.address);
    SafeParcelWriter.writeString(parcel, 6, this.city);
    SafeParcelWriter.writeString(parcel, 7, this.region);
    SafeParcelWriter.writeString(parcel, 8, this.postalCode);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
