/*
 * Builds three components directly and checks what each produces. The first is an IntentService
 * run with an alarm extra, checked for its posted notification and the intent that notification
 * opens. The second is a PreferenceActivity, checked for its header list and its general
 * preference page. The last is an account authenticator service, checked as resolved from the
 * package's declarations and returning a binder.
 */
package com.dalvitra.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22 (other entries): NotificationService, the legacy Settings screen and the account authenticator. */
@RunWith(RobolectricTestRunner.class)
public class SystemEntriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNotificationServiceShowsThePrayerNamedByItsAlarm() throws Exception {
        Intent intent = new Intent(app, NotificationService.class).putExtra("alarm_id", "evening");
        // handleIntent runs the service's onHandleIntent on the test thread with the built intent,
        // so the notification is already posted on the next line.
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the id the service posted it under; a null result here
        // fails on getChannelId.
        Notification shown = shadowOf(manager).getNotification(12489763);
        assertEquals("1241224", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("1241224"));
        // The custom contentView is inflated with apply so its texts can be read. The "evening"
        // alarm extra must yield the Evening Prayer text.
        assertTrue(PrayerReminderTest.viewTexts(shown.contentView.apply(app, null)).contains("Evening Prayer"));
        // getSavedIntent recovers the intent wrapped in the PendingIntent, showing where a tap on
        // the notification leads and what greeting it carries.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VerseOfTheDay.class.getName(), target.getComponent().getClassName());
        assertEquals("Good evening", target.getStringExtra("greeting"));
    }

    @Test
    public void theSettingsScreenListsItsHeaderAndTheGeneralPreferences() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class, new Intent(app, Settings.class)).setup().get();
        Screens.settle();
        ListView headers = settings.getListView();
        assertEquals(1, headers.getAdapter().getCount());
        assertEquals("General", String.valueOf(((PreferenceActivity.Header) headers.getAdapter().getItem(0)).title));

        // EXTRA_SHOW_FRAGMENT with EXTRA_NO_HEADERS opens the general preference fragment straight
        // away instead of the header list.
        Intent general = new Intent(app, Settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, Settings.PrefFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        Settings page = Robolectric.buildActivity(Settings.class, general).setup().get();
        Screens.settle();
        String texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Morning prayer") && texts.contains("Night prayer"));
    }

    @Test
    public void theAccountAuthenticatorIsDeclaredForTheAppAccountTypeAndBinds() {
        // Resolves the authenticator action within this package only; without a matching service
        // declaration, info would be null and the next line would throw.
        Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        assertEquals(AuthenticatorService.class.getName(), info.serviceInfo.name);
        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class, bind).create().get();
        // A non-null binder shows the service answers a bind for the authenticator action.
        assertNotNull(service.onBind(bind));
    }
}
