// Stand-in for androidx.browser (served only by Google's repository, not here), with the members Amplify's
// hosted sign-in page calls. Custom tabs are the device's browser: this host has none, so binding fails.
package androidx.browser.customtabs;

import android.content.Context;
import java.util.List;

public class CustomTabsClient {
    public static String getPackageName(Context context, List<String> packages) {
        return null;
    }

    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        return false;
    }

    public CustomTabsSession newSession(CustomTabsCallback callback) {
        return new CustomTabsSession();
    }

    public boolean warmup(long flags) {
        return false;
    }
}
