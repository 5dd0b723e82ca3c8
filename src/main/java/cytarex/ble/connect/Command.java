/*
 * Base for the per-request response parsers. handleData gathers incoming bytes, cuts them into
 * length-prefixed frames and hands each frame that matches the current request to the subclass's
 * parseResponse until isDone reports completion. A frame starts with byte 0, whose high nibble
 * holds the request index, and bytes 1 and 2, which hold a big-endian payload length; that many
 * payload bytes follow. The expected index and type come from the single slot in the
 * ConnectSession singleton, which CommandSender fills before sending.
 */
package cytarex.ble.connect;

import cytarex.ble.connect.ConnectSession.CommandType;
import cytarex.ble.connect.ConnectSession.ConnectState;
import cytarex.util.Logger;
import app.settings.SettingNode;
import app.status.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public abstract class Command 
{
	final PacketParser frameDecoder = new PacketParser();
	final ResponseBuffer buffer = new ResponseBuffer();
	final CommandType type;

	Command(CommandType type2)
	{
		type = type2;
	}

	/**
	 * E_SET_LANGUAGE shares the setting-write parser; E_INIT and any other type yield null after
	 * logging.
	 */
	static Command createCommand(CommandType type)
	{
		switch (type)
		{
			case E_GET_SETTING:
				return new GetSettingCommand();

			case E_GET_TREE:
				return new GetTreeCommand();

			case E_SET_SETTING:
			case E_SET_LANGUAGE:
				return new SetSettingCommand();

			default:
				Logger.logError("type err:" + type);
				return null;
		}
	}

	boolean checkType()
	{
		return ConnectSession.getInstance().getSlot().checkType(type);
	}

	boolean checkIndex(byte[] data)
	{
		// Example: a first byte of 0x24 gives index 2.
		int _iIndex = (data[0] & 0xF0) >> 4;
		if(_iIndex != ConnectSession.getInstance().getSlot().index)
		{
			Logger.logError("_curCmd._iIndex error: " + ConnectSession.getInstance().getSlot().index);
			return false;
		}
		return true;
	}

	boolean matchType(byte[] data)
	{
		return type == frameDecoder.parseType(data);
	}


	synchronized
	Result handleData(byte[] data, SettingNode theNode)
	{
		Logger.logInfoWithBytes(new String(data), data);
		// Bytes are buffered before the state checks, so they remain in the buffer even when this
		// call returns a failure.
		buffer.append(data);

		if(ConnectState.LOADING != ConnectSession.getInstance().getState()
			&& ConnectState.SAVING != ConnectSession.getInstance().getState())
		{
			Logger.logError("_state:" + ConnectSession.getInstance().getState());
			return new Result(ResultCode.E_FAILED, theNode._strName, ErrorCode.DISCONNECT);
		}

		if(false == checkType())
		{
			Logger.logError("false == _curCmd.check" + ConnectSession.getInstance().getSlot().type);
			return new Result(ResultCode.E_FAILED, theNode._strName, ErrorCode.DISCONNECT);
		}

		// 放在buffer里面，看命令是否完整，然后取做解析！
		while(true)
		{
			byte[] extractFrame = buffer.extractFrame();
			if(extractFrame == null)
			{
				return new Result(ResultCode.E_CONTINUE, null, null);
			}

			// Frames with another index or type are dropped, and the loop moves on to the next
			// buffered frame.
			if(checkIndex(extractFrame) && matchType(extractFrame))
			{
				Result parseResult = parseResponse(extractFrame, theNode);
				if(ResultCode.E_FAILED == parseResult.code)
				{
					return parseResult;
				}
				else if(ResultCode.E_CONTINUE != parseResult.code)
				{
					// A parsed frame that is neither failed nor pending ends the exchange only
					// once isDone agrees; otherwise more frames are read.
					if (isDone())
					{
						return new Result(ResultCode.E_SUCCESS, null, null);
					}
				}
			}
		}
	}

	abstract
	boolean isDone();

	abstract
	Result parseResponse(byte[] data, SettingNode theNode);


	class ResponseBuffer
	{
		private List<Byte> pending = new ArrayList<Byte>();

		// 数据中取出第一个字符串，然后以完整的命令为单位
		private int frameLength() {
			if (pending.size() < 3) {
				return -1;
			}
			// The length field counts payload only, so the three header bytes are added: 0x00 0x05
			// gives an 8-byte frame.
			int length = (pending.get(1) & 0xFF) * 256 + (pending.get(2) & 0xFF) + 3;
			return length;
		}

		synchronized
		void append(byte[] bytes) {
			for (byte c : bytes) {
				pending.add(c);
			}
		}

		synchronized
		void clear()
		{
			pending.clear();
		}

		synchronized
		byte[] extractFrame() {
			int length = frameLength();
			if (length <= 0) {
				return null;
			}
			int left = pending.size();
			if (left < length) {
				return null;
			}

			List<Byte> frame = new ArrayList<Byte>(pending.subList(0, length));
			// Any bytes after the frame stay queued for the next call; for example, 10 pending
			// bytes with a frame length of 8 leave 2.
			pending = new ArrayList<Byte>(pending.subList(length, left));
			return toArray(frame);
		}

	}

	enum ResultCode
	{
		E_SUCCESS,
		E_FAILED,
		E_CONTINUE
	}

	class Result
	{

		Result(ResultCode code2, String nodeName2, ErrorCode errorType2)
		{
			code = code2;
			nodeName = nodeName2;
			errorType = errorType2;
		}
		ResultCode code;
		String nodeName;
		ErrorCode errorType;
	}
	
	byte[] toArray(List<Byte> list)
	{
		int size = list.size();
		byte[] bytes = new byte[size];
		int index = 0;
		for(Byte aByte: list)
		{
			if(list.size() > index && index < size)
			{
				bytes[index] = list.get(index);
				index++;

			}
		}

		return bytes;
	}
}
