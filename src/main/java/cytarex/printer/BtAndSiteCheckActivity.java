/*
 * Base activity that watches Bluetooth broadcasts while started and gives subclasses two blocking
 * checks. ensureBluetoothEnabled asks the user to turn Bluetooth on. ensureLocationEnabled
 * requests coarse location and, once it is granted, requires a location provider to be on. Each
 * check parks the calling thread on a waiter object; the answer arrives on the main thread through
 * onActivityResult or onRequestPermissionsResult, which sets the waiter's flag and notifies it.
 * Because of that handoff, both checks must run off the main thread. When the adapter turns off,
 * the BLE connection is reset and a new thread waits for Bluetooth to be re-enabled.
 */
package cytarex.printer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.status.AppExit;
import app.status.ResultCode;

import cytarex.ble.BleManager;
import cytarex.util.Logger;

import com.honeywell.printset.BaseActivity;
import com.honeywell.printset.R;

public abstract class BtAndSiteCheckActivity extends BaseActivity
{


    private final BluetoothEnabler bluetoothEnabler = new BluetoothEnabler();
    private final LocationChecker locationChecker = new LocationChecker();
    /**
     * Registered only between onStart and onStop, so adapter changes that happen while the
     * activity is stopped are not seen.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent)
            {
                return;
            }

            String action = intent.getAction();

            if (action == null || action.isEmpty())
            {
                return;
            }

            switch (action)
            {
                // This label and the next two are the string values of the actions added in
                // registerStateReceiver. A missing state extra reads as -1 and, like every state
                // other than STATE_OFF, is ignored.
                case "android.bluetooth.adapter.action.STATE_CHANGED":
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (BluetoothAdapter.STATE_OFF == state)
                    {
                        onBluetoothOff();
                    }
                    break;

                case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                    onBondStateChanged(intent);
                    break;

                // Pairing requests are only logged; no reply to the pairing is made here.
                case "android.bluetooth.device.action.PAIRING_REQUEST":
                    int reason = intent.getIntExtra("reason", -1);
                    int variant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", -1);
                    int pairingKey = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", -1);


                    Logger.logError("test:" + reason + ":" + variant + ":" + pairingKey);


                    Logger.logError("test");


                    break;

                default:
                    // Unknown action → ignore
                    break;
            }
        }


    };


    /**
     * Built in onCreate to relaunch this activity's own class with SINGLE_TOP, which reuses the
     * instance if it is already on top.
     */
    PendingIntent restartIntent = null;


    /**
     * Blocks its thread until the user answers the enable prompt; it runs only on the thread
     * started in onBluetoothOff.
     */
    private void awaitBluetoothEnabled()
    {
        bluetoothEnabler.enableBluetooth();
    }


    /**
     * Must be balanced by unregisterStateReceiver, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private static void registerStateReceiver(BroadcastReceiver stateReceiver, Activity activity)
    {
        AppExit.setEnabled(stateReceiver != null);
        AppExit.setEnabled(activity != null);

        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        activity.registerReceiver(stateReceiver, filter);
    }

    private static void unregisterStateReceiver(BroadcastReceiver stateReceiver, Activity activity)
    {
        AppExit.setEnabled(stateReceiver != null);
        AppExit.setEnabled(activity != null);

        activity.unregisterReceiver(stateReceiver);
    }


    /**
     * Subclasses may override this; the base version only logs an empty message.
     */
    public void onBondStateChanged(Intent intent)
    {
        // 只在配对状态变化时触发
        Logger.logInfo("");
    }

    /**
     * Returns at once when the adapter is missing or already on; otherwise it blocks until the
     * enable prompt is answered. Calling it on the main thread would block the very thread that
     * delivers the answer.
     */
    public boolean ensureBluetoothEnabled()
    {
        return bluetoothEnabler.enableBluetooth();
    }


    /**
     * Always issues the permission request, then blocks until the permission step and the
     * location-provider step have both finished.
     */
    public boolean ensureLocationEnabled()
    {
        return locationChecker.requestLocationPermission();
    }


    /**
     * Runs on the main thread from the receiver, so the blocking re-enable wait is moved to a new
     * thread.
     */
    public void onBluetoothOff()
    {
        Logger.logError("BluetoothAdapter.STATE_OFF");

        // 关闭连接
        BleManager.getInstance().resetConnection();

        // 异步等待蓝牙恢复
        BtAndSiteCheckActivity activity = BtAndSiteCheckActivity.this;
        new Thread(activity::awaitBluetoothEnabled).start();


    }

    /**
     * Called only after the user accepts the enable prompt, not when Bluetooth was already on.
     */
    public void onBluetoothOn()
    {
        Logger.logError("onBtOn");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 15 belongs to the enable prompt and 16 to the location settings screen; any
        // other code gets only the base handling.
        if (requestCode == bluetoothEnabler.requestCode)
        {
            bluetoothEnabler.onEnableResult(resultCode);
            return;
        }
        if (requestCode == locationChecker.requestCode)
        {
            locationChecker.onLocationSettingsResult();
            return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // From Android 12 on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            restartIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );

        }
        else
        {
            restartIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0
            );

        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        // Code 2 is the coarse location request. Only one permission is asked for, so only the
        // first result is checked; an empty result array, as when the request is cancelled, counts
        // as denied.
        if (requestCode == locationChecker.permissionRequestCode)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                LocationChecker.checkLocationServices(locationChecker);
            }
            else
            {
                locationChecker.onPermissionDenied();
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        registerStateReceiver(stateReceiver, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterStateReceiver(stateReceiver, this);
    }

    @Override
    protected void onDestroy()
    {
        // The enable and location results can no longer reach this instance, so the waiting
        // threads are released.
        bluetoothEnabler.waiter.notifyFailure();
        locationChecker.waiter.notifyDenied();
        super.onDestroy();
    }


    /**
     * Shows the enable prompt and passes its answer from onActivityResult to the thread waiting in
     * enableBluetooth.
     */
    class BluetoothEnabler
    {
        final int requestCode = 15;

        /**
         * Monitor and result flag shared by the waiting thread and the result callback; the flag
         * is written under the same lock under which it is read after wait.
         */
        class EnableWaiter
        {
            boolean enabled;

            public synchronized void notifyFailure()
            {
                enabled = false;
                notify();
            }

            public synchronized void notifySuccess()
            {
                enabled = true;
                notify();
            }
        }

        private EnableWaiter waiter = new EnableWaiter();


        /**
         * Returns E_SUCCESS when Bluetooth is already on and E_FAILED when there is no adapter.
         * Otherwise it posts the enable prompt to the main thread and returns E_CALLBACK, meaning
         * the answer will arrive through onActivityResult.
         */
        private ResultCode checkAdapterState()
        {
            AppExit.reset();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter == null)
            {
                Logger.logError("end<<<<<");
                return ResultCode.E_FAILED;
            }

            if (adapter.isEnabled())
            {
                return ResultCode.E_SUCCESS;
            }
            BluetoothEnabler bluetoothEnabler = this;
            BtAndSiteCheckActivity.this.runOnUiThread(() -> bluetoothEnabler.requestEnable());

            return ResultCode.E_CALLBACK;
        }


        private void requestEnable()
        {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            BtAndSiteCheckActivity.this.startActivityForResult(intent, requestCode);
        }


        public boolean enableBluetooth()
        {
            AppExit.reset();

            // The lock is taken before the prompt is posted and released only by wait.
            // notifySuccess and notifyFailure need the same lock, so no answer can arrive, and be
            // lost, before this thread is waiting.
            synchronized (waiter)
            {
                boolean result = false;
                ResultCode resultCode = checkAdapterState();
                switch (resultCode)
                {
                    case E_SUCCESS:
                        result = true;
                        return result;
                    case E_FAILED:
                        result = false;
                        return result;
                    case E_CALLBACK:
                        break;
                    default:
                        result = false;
                        return result;
                }


                try
                {

                    // Waits with no timeout; it returns on the prompt's answer or on the failure
                    // sent from onDestroy.
                    waiter.wait();
                    if (waiter.enabled)
                    {

                        BtAndSiteCheckActivity.this.onBluetoothOn();
                        return true;
                    }

                }
                catch (InterruptedException e)
                {
                    Logger.logException(e);
                }
            }
            return false;
        }

        /**
         * Any result other than RESULT_OK, including the user cancelling, is treated as failure.
         */
        void onEnableResult(int resultCode)
        {
            if (resultCode == RESULT_OK)
            {
                waiter.notifySuccess();
            }
            else
            {
                waiter.notifyFailure();
            }
        }

    }

    /**
     * Chains the permission request, the provider check, the enable-location dialog and the
     * settings screen, and reports the outcome through its waiter to the thread blocked in
     * requestLocationPermission.
     */
    class LocationChecker
    {
        private final int requestCode = 16;
        private final int permissionRequestCode = 2;

        class PermissionWaiter
        {
            private boolean granted = false;

            static boolean isGranted(PermissionWaiter waiter)
            {
                return waiter.granted;
            }

            synchronized void notifyDenied()
            {
                granted = false;
                notify();
            }

            synchronized void notifyGranted()
            {
                granted = true;
                notify();
            }

        }

        private final PermissionWaiter waiter = new PermissionWaiter();

        /**
         * Static entry point used by onRequestPermissionsResult once the permission is granted.
         */
        static void checkLocationServices(LocationChecker locationChecker)
        {
            locationChecker.checkLocationEnabled();
        }

        /**
         * Not cancelable, so back presses and outside touches do nothing. The dialog ends only
         * through its buttons: OK opens location settings and Cancel reports denial.
         */
        private void showEnableLocationDialog()
        {
            LocationChecker context = this;
            new AlertDialog.Builder(BtAndSiteCheckActivity.this)
                    .setTitle(R.string.please_turn_on_the_location_switch)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                            context.onLocationSettingsClick(dialog, which)
                    )
                    .setNeutralButton(R.string.cancel, (dialog, which) ->
                            context.onLocationDialogCancel(dialog, which)
                    )
                    .show();
        }

        /**
         * Either provider being on is enough to report granted. With both off, the dialog is shown
         * and the waiter stays unresolved until the dialog path finishes.
         */
        private void checkLocationEnabled()
        {
            try
            {
                LocationManager lm =
                        (LocationManager) BtAndSiteCheckActivity.this.getSystemService(Context.LOCATION_SERVICE);

                boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (gps || network)
                {
                    waiter.notifyGranted();
                }
                else
                {
                    showEnableLocationDialog();
                }

            }
            catch (Exception e)
            {
                Logger.logException(e);
            }
        }

        /**
         * The result returns to onActivityResult under request code 16, where the providers are
         * checked again.
         */
        private void onLocationSettingsClick(DialogInterface dialog, int which)
        {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            BtAndSiteCheckActivity.this.startActivityForResult(intent, requestCode);
        }

        private void onLocationDialogCancel(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            waiter.notifyDenied();
        }

        protected boolean requestLocationPermission()
        {
            // The permission request is issued while holding the waiter's lock. The grant and
            // denial callbacks need that lock, so they cannot notify before wait releases it.
            synchronized (waiter)
            {
                BtAndSiteCheckActivity.this.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        permissionRequestCode
                );

                try
                {
                    waiter.wait();
                    if (true == PermissionWaiter.isGranted(waiter))
                    {
                        return true;
                    }
                }
                catch (InterruptedException ignored)
                {
                }
            }

            return false;
        }

        void onPermissionDenied()
        {
            waiter.notifyDenied();
        }

        /**
         * The settings screen's result code is not used; the outcome depends only on whether GPS
         * or network location is on after returning.
         */
        void onLocationSettingsResult()
        {
            LocationManager lm =
                    (LocationManager) BtAndSiteCheckActivity.this.getSystemService(Context.LOCATION_SERVICE);

            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (true == gps || true == network)
            {
                waiter.notifyGranted();
            }
            else
            {
                waiter.notifyDenied();
            }

        }

    }
}
