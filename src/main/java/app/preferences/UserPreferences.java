/*
 * Plain mutable holder for user settings; every field is a boxed String or Boolean and starts as
 * null until assigned.
 */
package app.preferences;

public final class UserPreferences {
    public String accountId;
    public Boolean analyticsEnabled;
    public Boolean autoUpdateEnabled;
    public Boolean betaEnabled;
    public Boolean biometricEnabled;
    public Boolean crashReportingEnabled;
    public Boolean darkModeEnabled;
    public String localeTag;
    public Boolean notificationsEnabled;
    public Boolean offlineModeEnabled;
    public String regionCode;
    public String themeName;
    public String timezoneId;
    public Boolean telemetryEnabled;
    public Boolean syncEnabled;
}
