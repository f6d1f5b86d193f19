/*
 * Maps the two known retention-mode names, matched exactly and case-sensitively, to shared
 * singletons and wraps any other string in a new CustomRetention; a null value throws
 * NullPointerException.
 */
package app.core;

import app.storage.ComplianceRetention;
import app.storage.CustomRetention;
import app.storage.GovernanceRetention;
import app.storage.RetentionMode;

public abstract class RetentionModeParser
{
  public static RetentionMode parse(String value)
  {
    if (value.equals("COMPLIANCE"))
      return ComplianceRetention.INSTANCE;
    if (value.equals("GOVERNANCE"))
      return GovernanceRetention.INSTANCE;
    return new CustomRetention(value);
  }
}
