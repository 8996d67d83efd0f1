/*
 * Reads each incoming OneSignal push and, when its additional data carries an "i" key, saves that
 * integer to private preferences "PF".
 */
package dev.leo.loshipeo.push

import android.content.Context
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

class NotificationExtenderExample : NotificationExtenderService() {
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        val additionalData = receivedResult.payload.additionalData
        if (additionalData.has("i")) {
            val nativePrefs = getSharedPreferences(
                "PF",
                Context.MODE_PRIVATE
            )
            val editor = nativePrefs.edit()
            // commit() writes synchronously; getInt throws if the value is not an integer.
            editor.putInt("i", additionalData.getInt("i")).commit()
            // Returning true marks the push as handled, so OneSignal does not display it.
            return true
        }
        return false
    }
}
