/*
 * Wraps the lower-level bleutil BleConnector singleton to open, check and close the link. It
 * resets the shared ConnectSession whenever a link is dropped or a check fails. connectDefault
 * passes the context and device held by DeviceInfo to connectSync.
 * ConnectSession.isReadyForCommand recovers from a stale state by calling forceDisconnect and then
 * connectDefault.
 */
package cytarex.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cytarex.util.Logger;
import app.settings.DeviceInfo;

public class BleConnector
{
	public static BleConnector getInstance()
	{
		return InstanceHolder.get();
	}

	/**
	 * Returns true at once when the lower layer already reports isAvailable, so no second connect
	 * is attempted; otherwise the result of connectDevice decides.
	 */
	public boolean connectSync(Context context, BluetoothDevice bleDevice)
	{
		if(cytarex.ble.connect.bleutil.BleConnector.getInstance().isAvailable())
		{
			return true;
		}
		if(true == connectDevice(context, bleDevice))
		{
			return true;
		}
		Logger.logError("connectSync failed");
		return false;
	}

	public void disconnect()
	{
		cytarex.ble.connect.bleutil.BleConnector.getInstance().close();
		ConnectSession.getInstance().reset();
	}

	public boolean isConnected()
	{
		return cytarex.ble.connect.bleutil.BleConnector.getInstance().isAvailable();
	}

	/**
	 * Opens no connection itself: it only reports isDeviceConnected, and on false it clears the
	 * session so no stale state or slot survives.
	 */
	public boolean connectAsync(Context context, BluetoothDevice bleDevice)
	{
		if(true == cytarex.ble.connect.bleutil.BleConnector.getInstance().isDeviceConnected(context, bleDevice))
		{
			return true;
		}
		else
		{
			ConnectSession.getInstance().reset();
			return false;
		}
	}

	public void cancelConnect()
	{
		cytarex.ble.connect.bleutil.BleConnector.getInstance().shutdown();
	}

	public boolean connectDefault()
	{
		return connectSync(DeviceInfo.getAppContext(), DeviceInfo.getBluetoothDevice());
	}

	public void forceDisconnect()
	{
		cytarex.ble.connect.bleutil.BleConnector.getInstance().releaseConnection();
		ConnectSession.getInstance().reset();
	}
	
	private BleConnector() 
	{
		
	}
	
	/**
	 * Holder idiom: INSTANCE is built when this class is first initialised through get, and the
	 * JVM serialises that initialisation.
	 */
	private static class InstanceHolder
	{
		private static BleConnector INSTANCE = new BleConnector();
		
		static BleConnector get()
		{
			return INSTANCE;
		}
	}
	
	private boolean connectDevice(Context context, BluetoothDevice bleDevice)
	{
		if(null == context || null == bleDevice)
		{
			Logger.logError("null");
			return false;
		}
		if(true == cytarex.ble.connect.bleutil.BleConnector.getInstance().connect(context, bleDevice))
		{
			Logger.logInfo("connect success");
			return true;
		}
		else
		{
			Logger.logError("connect failed");
			return false;
		}
	}
}
