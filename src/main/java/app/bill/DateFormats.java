/*
 * Holds shared formatters for 24-hour hours:minutes, and for day.month.year followed by
 * hours:minutes.
 */
package app.bill;

import java.time.format.DateTimeFormatter;

public abstract class DateFormats {
    public static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm");

    public static final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
}
