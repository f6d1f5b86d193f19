package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Id of the connection service's ongoing notification. */
const val SERVICE_NOTIFICATION_ID = 1001

/** Promotes [service] to the foreground as a remote-messaging service (the type its manifest entry declares). */
fun startForegroundWithType(service: Service, notification: Notification) {
    ServiceCompat.startForeground(
        service,
        SERVICE_NOTIFICATION_ID,
        notification,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING,
    )
}
