/*
 * Parses the responses to a tree request, where each frame describes one child of the requested
 * branch. The child is added to the branch as a leaf or a branch. The command is done once the
 * branch holds as many children as the count byte announces, and Command.handleData keeps feeding
 * frames until then.
 */
package cytarex.ble.connect;

import cytarex.ble.connect.ConnectSession.CommandType;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.StringUtil;
import app.settings.SettingNode;
import app.status.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GetTreeCommand extends Command 
{
	Set<Byte> seenBytes = new HashSet<Byte>();
	boolean complete = false;

	GetTreeCommand() 
	{
		super(CommandType.E_GET_TREE);
	}
	
	private void parseNode(byte[] data, SettingNode theNode)
	{
		int index = 0;
		int frameLen = 0;
		byte tmpFlag = 0;
		int tmpMask = 0;
		
		frameLen = (0xFF & data[index + 0x01]) * 0x100 + (0xFF & data[index + 0x02]);
		
		byte _iLeafType = (byte)(data[index + 0x03] & 0x7F);
		Logger.logInfo("befor replaceAll:" + StringUtil.bytesToString(data));

		// The payload bytes after the type, count and four value bytes form the name: frameLen 10
		// gives a 4-byte name at bytes 9 to 12.
		byte[] tmpStr = new byte[frameLen - 6];
		System.arraycopy(data, 9, tmpStr, 0, tmpStr.length);
		String _strName = new String(tmpStr);
		
		// icon id: big-endian 32-bit value in bytes 5..8
		tmpFlag = data[8];
		// A set top bit in byte 5 makes the value, and its decimal string, negative.
		tmpMask = ((0xFF & data[5]) << 24) + ((0xFF & data[6]) << 16) + ((0xFF & data[7]) << 8) + (0xFF & tmpFlag);
		
		String _strValue = tmpMask + "";
		
		Logger.logInfo("befor replaceAll:" + new String(tmpStr));

		if(frameDecoder.isLeaf(data))
		{
			theNode.addSonLeaf(_strName, _iLeafType, _strValue);
		}
		else
		{
			theNode.addSonBranch(_strName, _iLeafType, _strValue);
		}
	}

	String bytesToString(List<Byte> bytes)
	{
		byte[] tmpStr = new byte[bytes.size()];

		int index = 0;
		for(Byte aByte: bytes)
		{
			tmpStr[index] = aByte;
			index++;
		}

		return new String(tmpStr);
	}

	private boolean isValidFrame(byte[] data)
	{
		if(null == data || data.length < 9)
		{
			return false;
		}
		int frameLen = (0xFF & data[0x01]) * 0x100 + (0xFF & data[0x02]);
		// These bounds keep the name copy in parseNode inside the array.
		return frameLen >= 6 && data.length >= frameLen + 3;
	}

	private void handleTreeResponse(byte[] data, SettingNode theNode)
	{
		Logger.logInfoWithBytes("tree:" + theNode._strName, data);
		parseNode(data, theNode);
		// The count at byte 4 is read as a signed byte; with a count of 3, the third child frame
		// sets complete.
		int count = data[4];
		if(theNode._sons.size() >= count)
		{
			complete = true;
		}
	}

	@Override
	boolean isDone() 
	{
		return complete;
	}

	@Override
	Result parseResponse(byte[] data, SettingNode theNode) 
	{
		if(!isValidFrame(data))
		{
			Logger.logError("invalid tree frame:" + theNode._strName);
			return new Result(ResultCode.E_FAILED, theNode._strName, ErrorCode.DISCONNECT);
		}
		handleTreeResponse(data, theNode);
		return new Result(ResultCode.E_SUCCESS, null, null);
	}

}
