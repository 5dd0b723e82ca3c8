/*
 * Singleton holding the state shared by the request path: the connection state checked by
 * Command.handleData, the node being worked on, a rolling request index and the one CommandSlot
 * describing the request in flight. Because there is a single slot, only one request can be
 * matched at a time.
 */
package cytarex.ble.connect;

import cytarex.util.Logger;
import app.settings.SettingNode;

public class ConnectSession 
{
	public enum ConnectState
	{
		NOTHING,
		LOADING,
		SAVING,
	}
	
	enum CommandType   
	{
		E_INIT,
		E_SET_LANGUAGE,
		E_GET_TREE,
		E_GET_SETTING,
		E_SET_SETTING;
	}

	private final CommandSlot slot = new CommandSlot();
	
	
	int index;
	private final int indexLimit = 0x0f +1;
	
	private ConnectSession() 
	{	
		index = 0;
	}
	
	/**
	 * Wraps into 0 to 15 so the index fits the high nibble of a frame's first byte: 15 becomes 16
	 * and then 0. The first call after construction returns 1.
	 */
	public int nextIndex()
	{
		index++;
		while(index >= indexLimit)
		{
			index -= indexLimit;
		}
		return index;
	}
	
	public CommandSlot getSlot() 
	{

		return slot;
	}

	class CommandSlot
	{
		
		Command command;
		CommandType type;
		int index;
		
		synchronized
		public Command getCommand() 
		{
			return command;
		}

		CommandSlot()
		{
			reset();
		}
		
		boolean checkType(CommandType type2)
		{
			if(type2 != type)
			{
				Logger.logError("type error:" + type + " ; " + type2);
				return false;
			}
			return true;
		}
		/**
		 * Clears index and type only; the installed command is kept.
		 */
		void reset()
		{
			index = 0;
			type = CommandType.E_INIT;
		}
		void assign(int index2, CommandType type2)
		{
			index = index2;
			type = type2;
		}
		
		synchronized
		public void setCommand(Command command) 
		{
			this.command = command;
		}
	}

	public synchronized ConnectState getState() {
		return state;
	}


	private ConnectState state = ConnectState.NOTHING;
	
	public synchronized SettingNode getNode() {
		return node;
	}



	private SettingNode node = null;
	
	synchronized
	public void reset()
	{
		Logger.logInfo("init");
		setState(ConnectState.NOTHING);
		node = null;
		slot.reset();
	}

	synchronized
	public void setNode(SettingNode node)
	{
		this.node = node;
	}

	synchronized
	public Object getLock()
	{
		return lock;
	}

	private final Object lock = new Object();



	public synchronized void setState(ConnectState state) {
		this.state = state;
	}
	

	boolean isReadyForCommand()
	{
		if(false == cytarex.ble.connect.bleutil.BleConnector.getInstance().isAvailable())
		{
			Logger.logError("!GattManager.getInstance().isLogicConnected()");
			return false;
		}
		// A state other than NOTHING means a load or save did not finish, so the link is dropped
		// and reopened, and the reconnect result is returned.
		if(ConnectState.NOTHING != getState())
		{
			Logger.logError("_handleBleUtil._state:" + getState());
			BleConnector.getInstance().forceDisconnect();
			// 重连!
			return BleConnector.getInstance().connectDefault();
		}
		return true;
	}
	
	private static ConnectSession INSTANCE = new ConnectSession();
	
	public static ConnectSession getInstance()
	{
		return INSTANCE;
	}
}
