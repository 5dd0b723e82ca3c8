package com.honeywell.printset.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.honeywell.printset.R;
import com.honeywell.printset.service.ScanDeviceStatusService;
import com.honeywell.printset.ui.device.DeviceMainActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.ble.StandInBlePrinter;
import testutil.AppClock;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/**
 * The app in the background: from the scan screen it starts the printer status service, which
 * scans every 10 s and posts a printer's status; a BLE link drops after 60 s there; back in the
 * foreground the service stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class AppBackgroundTest {

    /** Advertises the status "Media out", an error. */
    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:20:04");
    /**
     * The one application context, shared by both tests, whose shadow records started and stopped
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp, so each test gets its own radio.
     */
    private StandInBleRadio radio;

    @Before
    public void setUp() {
        // Started before any activity is built, so the scan screen's BLE layer finds the printer
        // on it.
        radio = StandInBleRadio.start(printer);
    }

    @Test
    public void backgroundOnTheScanScreenPostsThePrinterStatusAndComingBackStopsTheService() {
        ActivityController<ScanDeviceActivity> scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup();
        // Drops the services the BLE layer started.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // Stopping the only screen puts the app in the background. Because the queue was emptied
        // just before, the next started service must come from this step.
        scan.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("service started", started);
        assertEquals(ScanDeviceStatusService.class.getName(), started.getComponent().getClassName());

        // Android creates the started service.
        ServiceController<ScanDeviceStatusService> service = Robolectric.buildService(ScanDeviceStatusService.class, started)
                .create().startCommand(0, 1);
        // Robolectric only records the service's start, so the test creates it itself and passes
        // startId 1.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification the service passed to startForeground; its channel must exist or
        // Android would reject it.
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull("channel of the service's own notification", notifications.getNotificationChannel(foreground.getChannelId()));
        // Ten seconds of app time let the service's periodic scan run once.
        AppClock.pass(Duration.ofSeconds(10));
        // The foreground notification is also posted, so the status is picked out by lacking the
        // foreground flag.
        Notification status = awaitStatusNotification(notifications);
        // Title and text come from the advertised printer: its name and the string for Media out.
        assertEquals(printer.getName(), shadowOf(status).getContentTitle().toString());
        assertEquals(app.getString(R.string.status_media_out), shadowOf(status).getContentText().toString());
        assertNotNull("channel of the status", notifications.getNotificationChannel(status.getChannelId()));

        // Back in front, the scan screen should stop the service, which shows up as the next
        // stopped-service intent.
        scan.restart().resume();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("service stopped", stopped);
        assertEquals(ScanDeviceStatusService.class.getName(), stopped.getComponent().getClassName());
        // The controller created the service, so it is destroyed here too, followed by the scan
        // screen.
        service.destroy();
        scan.pause().stop().destroy();
    }

    @Test
    public void bleLinkDropsAfterAMinuteInTheBackgroundUnlessTheAppComesBackSooner() {
        ActivityController<ScanDeviceActivity> scan = Robolectric.buildActivity(ScanDeviceActivity.class).setup();
        StandIn.await(() -> BleApp.rows(scan.get()).containsKey(printer.getName()), 5000, "the printer listed");
        BleApp.tap(scan.get(), printer.getName());
        // awaitStarted returns the intent the tap started, waiting up to 10 s; the controller
        // builds DeviceMainActivity from it.
        ActivityController<DeviceMainActivity> main = Robolectric.buildActivity(DeviceMainActivity.class,
                BleApp.awaitStarted(scan.get(), 10000));
        // As Android switches screens: the new one is in front before the old one stops.
        scan.pause();
        main.setup();
        scan.stop();
        assertTrue(radio.isConnected(printer));

        // 50 s in the background, then 20 s in front: 70 s in all, but under a minute at a
        // stretch, so the link must stay up.
        main.pause().stop();
        AppClock.pass(Duration.ofSeconds(50));
        main.restart().resume();
        AppClock.pass(Duration.ofSeconds(20));
        assertTrue("back within a minute: still connected", radio.isConnected(printer));

        main.pause().stop();
        // 61 s is past the minute. The drop can land after time moves, so the test waits up to 5 s
        // instead of asserting at once.
        AppClock.pass(Duration.ofSeconds(61));
        AppClock.await(() -> !radio.isConnected(printer), 5000, "the link dropped");
        main.destroy();
        scan.destroy();
    }

    /** The first notification other than the service's own. */
    private static Notification awaitStatusNotification(NotificationManager notifications) {
        // A one-element array lets the lambda hand the found notification back out.
        Notification[] status = new Notification[1];
        AppClock.await(() -> (status[0] = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> (n.flags & Notification.FLAG_FOREGROUND_SERVICE) == 0).findFirst().orElse(null)) != null,
                5000, "a printer's status posted");
        return status[0];
    }
}
