/*
 * Turns a storage-class name into a shared singleton for the eleven known names and wraps any
 * other string in a new CustomStorageClass. Matching is exact and case-sensitive, so "glacier"
 * becomes a CustomStorageClass, and a null value throws NullPointerException at the first equals.
 */
package app.core;

import app.storage.CustomStorageClass;
import app.storage.DeepArchive;
import app.storage.ExpressOneZone;
import app.storage.Glacier;
import app.storage.GlacierIr;
import app.storage.IntelligentTiering;
import app.storage.OneZoneIa;
import app.storage.Outposts;
import app.storage.ReducedRedundancy;
import app.storage.Snow;
import app.storage.Standard;
import app.storage.StandardIa;
import app.storage.StorageClass;

public abstract class StorageClassParser
{
  public static StorageClass parse(String value)
  {
    // Each test is a full-string equals, so the order of checks does not change the result; for
    // example, "GLACIER" fails the GLACIER_IR test and reaches the Glacier check.
    if (value.equals("GLACIER_IR"))
      return GlacierIr.INSTANCE;
    if (value.equals("INTELLIGENT_TIERING"))
      return IntelligentTiering.INSTANCE;
    if (value.equals("DEEP_ARCHIVE"))
      return DeepArchive.INSTANCE;
    if (value.equals("STANDARD_IA"))
      return StandardIa.INSTANCE;
    if (value.equals("ONEZONE_IA"))
      return OneZoneIa.INSTANCE;
    if (value.equals("REDUCED_REDUNDANCY"))
      return ReducedRedundancy.INSTANCE;
    if (value.equals("OUTPOSTS"))
      return Outposts.INSTANCE;
    if (value.equals("SNOW"))
      return Snow.INSTANCE;
    if (value.equals("STANDARD"))
      return Standard.INSTANCE;
    if (value.equals("GLACIER"))
      return Glacier.INSTANCE;
    if (value.equals("EXPRESS_ONEZONE"))
      return ExpressOneZone.INSTANCE;
    return new CustomStorageClass(value);
  }
}
