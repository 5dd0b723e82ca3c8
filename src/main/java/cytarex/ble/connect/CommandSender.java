/*
 * Builds the 8-byte request frames and drives the exchange that loads one branch of the settings
 * tree. loadSonsSync marks the session LOADING. loadSons then asks for the branch's children with
 * a tree request, retried once, and asks for each leaf child's value; afterwards the state returns
 * to NOTHING. Every request resets the single ConnectSession slot, assigns the next 4-bit index
 * and its type, installs the matching Command, waits on BleRequestSender.sendAndWait and then sets
 * the slot type back to E_INIT.
 */
package cytarex.ble.connect;

import cytarex.ble.connect.ConnectSession.CommandType;
import cytarex.util.Logger;
import app.settings.SettingNode;
import app.status.AppExit;

public class CommandSender 
{
	final int timeout = 10000;
	Object lock = new Object();

	public static CommandSender getInstance()
	{
		return INSTANCE;
	}

	private static CommandSender INSTANCE = new CommandSender();

	private CommandSender()
	{

	}
	
	private byte[] buildSetCommand(int index, byte[] prefixIndex)
	{
		byte[] defaultFrame = new byte[] {(byte)0x24, 0x00, 0x05, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
		
		// Index 2 gives 0x24: the index sits in the high nibble and request code 4 in the low one.
		// The prefix must hold 1 to 6 bytes. Its last byte always lands in byte 7 and unfilled
		// middle bytes stay 0xFF, so {a, b} puts a at byte 3 and b at byte 7.
		defaultFrame[0] = (byte)((index << 4) + 0x04);
		System.arraycopy(prefixIndex, 0, defaultFrame, 0x03, prefixIndex.length - 1);
		defaultFrame[7] = prefixIndex[prefixIndex.length - 1];
		
		return defaultFrame;
	}
	
	private byte[] buildTreeCommand(int index, byte[] prefixIndex)
	{

		byte[] defaultFrame = new byte[] {0x12, 0x00, 0x05, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};

		// Index 1 gives 0x12. At most 5 path bytes are copied from byte 3 on, and a shorter or
		// null path leaves 0xFF in the remaining bytes.
		defaultFrame[0] = (byte)((index << 4) + 0x02);

		if(null == prefixIndex)
		{
			Logger.logWarn("null == prefixIndex");
			return defaultFrame;
		}

		int count = 0;
		while(count < prefixIndex.length && count < 0x05)
		{
			defaultFrame[0x3 + count] = prefixIndex[count];
			count++;
		}

		return defaultFrame;
	}

	public boolean sendTreeRequest(SettingNode theNode, int timeout)
	{
		boolean success = true;
		
		if(true != theNode._bBranch)
		{
			Logger.logError("!node._bBranch:" + theNode._strName);
			return false;
		}

		ConnectSession.CommandSlot slot = ConnectSession.getInstance().getSlot();
		slot.reset();
		CommandType type = CommandType.E_GET_TREE;
		slot.assign(ConnectSession.getInstance().nextIndex(), type);
		slot.setCommand(Command.createCommand(type));
		byte[] request = buildTreeCommand(slot.index, theNode._arrayIndex);

		success = BleRequestSender.getInstance().sendAndWait(request, timeout, theNode).success;

		// Resetting the type makes Command.checkType reject any frame that arrives after the wait
		// ends.
		slot.type = CommandType.E_INIT;
		if(!success)
		{
			Logger.logError("sendCmdAndParse failed:" + slot.type + ":" + theNode._strName);
			return false;
		}

		// A branch that came back with no children counts as a failure.
		if(null == theNode._sons || 0 == theNode._sons.size())
		{
			Logger.logError("null == node._sons || 0 == node._sons.size():" + theNode._strName);
			return false;
		}

		return success;
	}
	
	public boolean sendSettingRequest(SettingNode theNode, int timeout)
	{
		boolean success = true;
		
		synchronized (ConnectSession.getInstance().getLock())
		{
			// 错误检测
			if(true == theNode._bBranch)
			{
				Logger.logError("node._bBranch:" + theNode._strName);
				return false;
			}

			ConnectSession.CommandSlot slot = ConnectSession.getInstance().getSlot();
			slot.reset();
			CommandType type = CommandType.E_GET_SETTING;
			slot.assign(ConnectSession.getInstance().nextIndex(), type);
			slot.setCommand(Command.createCommand(type));
			byte[] request = buildSetCommand(slot.index, theNode._arrayIndex);

			success = BleRequestSender.getInstance().sendAndWait(request, timeout, theNode).success;

			slot.type = CommandType.E_INIT;

		}
		return success;
	}

	public boolean loadSonsSync(SettingNode theNode)
	{
		boolean success = true;
		
		// 错误检测
		AppExit.setEnabled(null != theNode);

		if(!theNode._bBranch)
		{
			return false;
		}

		// Command.handleData rejects every frame unless the state is LOADING or SAVING, so the
		// state must be set before any request goes out.
		ConnectSession.getInstance().setState(ConnectSession.ConnectState.LOADING);
		theNode.deleteAllSons();
		success &= loadSons(theNode);
		if(!success)
		{
			Logger.logError("loadSonsSync failed");
			// Partial children are removed, so a failed load leaves the branch empty.
			theNode.deleteAllSons();
		}
		ConnectSession.getInstance().setState(ConnectSession.ConnectState.NOTHING);
		return success;
	}
	
	public boolean loadSons(SettingNode theNode)
	{
		boolean success = true;
		
		theNode.deleteAllSons();
		boolean result = sendTreeRequest(theNode, 10000);
		if(!result)
		{
			Logger.logError("loadBranchNode failed, retry:");
			theNode.deleteAllSons();
			result = sendTreeRequest(theNode, 10000);
			if(!result)
			{
				Logger.logError("loadBranchNode failed");
				theNode.deleteAllSons();
				return false;
			}
		}
		
		// Only leaf children get a value request; branch children are not expanded here and stay
		// without children.
		for(SettingNode aNode: theNode._sons)
		{
			if(true != aNode._bBranch)
			{
				result = sendSettingRequest(aNode, 10000);
				if(!result)
				{
					Logger.logError("loadLeafNode failed");
					return false;
				}
			}
		}
		
		return success;
	}
	
}
