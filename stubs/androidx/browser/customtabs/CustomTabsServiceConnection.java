// Stand-in for androidx.browser (served only by Google's repository, not here), with the members Amplify's
// hosted sign-in page calls. Custom tabs are the device's browser: this host has none, so binding fails.
package androidx.browser.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onCustomTabsServiceConnected(name, new CustomTabsClient());
    }
}
