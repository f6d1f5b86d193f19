// Stand-in for androidx.browser (served only by Google's repository, not here), with the members Amplify's
// hosted sign-in page calls. Custom tabs are the device's browser: this host has none, so binding fails.
package androidx.browser.customtabs;

import android.content.Intent;

public final class CustomTabsIntent {
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public static final class Builder {
        public Builder(CustomTabsSession session) {
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(new Intent(Intent.ACTION_VIEW));
        }
    }
}
