/*
 * Drives the app's OneSignal notification extender with pushes built by hand, calling its work
 * handler on a Robolectric service. The helper nests a notification id and extra data in the
 * payload's custom field. The test sends extra data without and then with key i. It checks that
 * the first is posted as a notification and the second is stored in the PF preferences and not
 * shown.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dev.leo.loshipeo.push.NotificationExtenderExample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In OneSignal's package, to hand the notification over as OneSignal's job service does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that OneSignal builds for the app's extender service from a received push. */
    private Intent received(String id, JSONObject additionalData) throws Exception {
        Intent intent = NotificationExtenderService.getIntent(app);
        // custom is a JSON string, not a nested object, holding the id under i and the extra data
        // under a.
        JSONObject custom = new JSONObject().put("i", id).put("a", additionalData);
        JSONObject push = new JSONObject().put("alert", "Hello").put("custom", custom.toString());
        // json_payload is the extra that holds the whole push, with alert as the shown text.
        return intent.putExtra("json_payload", push.toString());
    }

    @Test
    public void payloadWithIIsStoredAndNotDisplayedOthersAreDisplayed() throws Exception {
        // Proves the manifest routes OneSignal's extender intent to the app's own class.
        assertEquals(NotificationExtenderExample.class.getName(),
                NotificationExtenderService.getIntent(app).getComponent().getClassName());
        // OneSignal keeps an earlier test's activity as in focus, where it would show an in-app alert.
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Creates the service and runs onCreate; onHandleWork is then called directly instead of
        // through a job.
        NotificationExtenderExample service = Robolectric.setupService(NotificationExtenderExample.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = app.getSharedPreferences("PF", Context.MODE_PRIVATE);

        // Extra data without i: nothing stored and one notification posted.
        service.onHandleWork(received("a5a1c3a6-0000-4000-8000-000000000001", new JSONObject().put("x", 1)));
        assertFalse(prefs.contains("i"));
        assertEquals(1, shadowOf(notifications).size());

        // This id differs from the first push's, so the unchanged count comes from the i key and
        // not from a repeated id.
        service.onHandleWork(received("a5a1c3a6-0000-4000-8000-000000000002", new JSONObject().put("i", 7)));
        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(1, shadowOf(notifications).size());
    }
}
