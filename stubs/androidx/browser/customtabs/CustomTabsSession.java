// Stand-in for androidx.browser (served only by Google's repository, not here), with the members Amplify's
// hosted sign-in page calls. Custom tabs are the device's browser: this host has none, so binding fails.
package androidx.browser.customtabs;

public final class CustomTabsSession {
}
