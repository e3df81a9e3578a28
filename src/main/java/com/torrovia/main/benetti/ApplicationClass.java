package com.torrovia.main.benetti;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Application-wide beacon handling: monitors one UUID region from startup and starts ranging once
 * the device enters it.
 */
public class ApplicationClass extends Application {
    /*
     * Detects Estimote Beacons in a region with ranging and monitoring.
     * A notification is shown for each beacon found nearby and for
     * entering and leaving the region.
     */

    BeaconManager beaconManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // create a beaconmanager
        beaconManager = new BeaconManager(getApplicationContext());

        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> list) {

                // Each ranged beacon produces its own notification, shown as major and minor, for
                // example major 12 and minor 7 give "12:7".
                if (!list.isEmpty()) {

                    for(int count = 0; count < list.size(); count++)
                    {
                        Beacon beacon = list.get(count);

                        // we have a beacon
                        String message = String.format("%d:%d", beacon.getMajor(), beacon.getMinor());

                        // show a notification
                        showNotification("Found Beacon", message);

                        // send each beacon once: FillBl records the minors sent in "beaconSend"
                        List<String> beaconSend = new ArrayList<String>();
                        try {
                            beaconSend = (List<String>) InternalStorage.readObject(getApplicationContext(), "beaconSend");
                        } catch (Exception e) {
                            // nothing sent yet
                        }
                        if (!beaconSend.contains(String.valueOf(beacon.getMinor()))) {
                            GlobalClass gc = (GlobalClass) getApplicationContext();
                            gc.writeMin(String.valueOf(beacon.getMinor()));
                            gc.writeMaj(String.valueOf(beacon.getMajor()));
                            gc.writeUUID(beacon.getProximityUUID().toString());
                            try {
                                OutputStreamWriter numEvento = new OutputStreamWriter(openFileOutput("numevento.txt", MODE_PRIVATE));
                                numEvento.write(gc.getCodNumEvento());
                                numEvento.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            gc.new FillBl().execute();
                        }
                    }
                }
            }
        });

        // monitoring listener tells whether the device has entered or left the region
        beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
            @Override
            public void onEnteredRegion(Region region, List<Beacon> list) {

                // device has just entered the region, so show a notification
                showNotification("Enter in Beacon Area", "Enter in Beacon Area");

                // start ranging as the device has just entered the region
                beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
                    @Override
                    public void onServiceReady() {

                        // Major and minor are null, so any beacon with this UUID matches; the
                        // monitored region uses the same UUID.
                        beaconManager.startRanging(new Region(
                                "ranged region",
                                UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
                                null, null));

                    }
                });
            }
            @Override
            public void onExitedRegion(Region region) {
                // show notification about the exit
                showNotification("Exit from Beacon Area", "Exit from Beacon Area");
            }
        });

        // Monitoring starts only once the service reports ready; calling it earlier would have no
        // connected service.
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                // we have connected to the beacon service
                // start monitoring the region

                beaconManager.startMonitoring(new Region(
                                "monitored region",
                                UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
                                , null, null));
            }
        });

    }

    /**
     * Posts a notification that opens MainActivity, clearing activities above it when it is
     * already in the stack.
     */
    public void showNotification(String title, String message) {
        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // random number will be the id for each notification
        int notificationNumber = new Random().nextInt(8999) + 1000;
        // The same number is used as request code, so each PendingIntent usually stays distinct;
        // FLAG_UPDATE_CURRENT refreshes extras when a code is reused.
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, notificationNumber, new Intent[] { notifyIntent },
                PendingIntent.FLAG_UPDATE_CURRENT);

        android.app.Notification notification = new android.app.Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message).setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // Sound is added after build(), on top of the builder's settings.
        notification.defaults |= android.app.Notification.DEFAULT_SOUND;

        NotificationManager notificationManager = (NotificationManager)getSystemService(
                NOTIFICATION_SERVICE);
        notificationManager.notify(notificationNumber, notification);
    }
}
