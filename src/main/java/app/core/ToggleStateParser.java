/*
 * Maps "OFF" and "ON" exactly to shared singletons and any other string to a new CustomToggle; a
 * null value throws NullPointerException.
 */
package app.core;

import app.storage.CustomToggle;
import app.storage.OffToggle;
import app.storage.OnToggle;
import app.storage.ToggleState;

public abstract class ToggleStateParser
{
  public static ToggleState parse(String value)
  {
    if (value.equals("OFF"))
      return OffToggle.INSTANCE;
    if (value.equals("ON"))
      return OnToggle.INSTANCE;
    return new CustomToggle(value);
  }
}
