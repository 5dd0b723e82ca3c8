/*
 * Parses one get-setting response frame into the fields of a SettingNode. Byte 3 selects the value
 * layout, bytes 1 and 2 give the payload length, and the data starts at byte 4. isDone is always
 * true, so the first frame that matches the request ends the exchange. Any exception thrown while
 * reading, such as an index past the end of a short frame, is caught in parseResponse and turned
 * into a failed result.
 */
package cytarex.ble.connect;

import cytarex.ble.connect.ConnectSession.CommandType;
import cytarex.util.Logger;
import app.settings.SettingNode;
import app.status.ErrorCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class GetSettingCommand extends Command
{

	@Override
	boolean isDone() 
	{
		return true;
	}

	@Override
	Result parseResponse(byte[] data, SettingNode theNode) 
	{
		Result result = null;
		
		try
		{
			parseSetting(toByteList(data), theNode);
			Logger.logInfo("parseGetConfigSettingResult:" + theNode._strValue);
		}
		catch(Exception e)
		{
			Logger.logException(e);
			Logger.logError("false");
			result = new Result(ResultCode.E_FAILED, theNode._strName, ErrorCode.DISCONNECT);
			return result;
		}
		
		result = new Result(ResultCode.E_SUCCESS, null, null);
		return result;
	}

	GetSettingCommand() 
	{
		super(CommandType.E_GET_SETTING);
	}

	private void parseSetting(List<Byte> datas, SettingNode theNode)
	{
		int index = 0;
		int frameLen = 0;
		theNode._iLeafType = datas.get(index + 3);
		theNode._strValue = "";
		// frameLen excludes the three header bytes, so the frame's last byte is at frameLen + 2.
		frameLen = ((datas.get(index + 0x01) & 0xFF) << 8) + (datas.get(index + 0x02) & 0xFF);
		switch (theNode._iLeafType) 
		{
			case 1: // CFG_TYPE_BYTE
			{
				// Value, minimum and maximum are single signed bytes, so 0xFF is stored as "-1".
				theNode._strValue = datas.get(index + 0x04) + "";
				theNode._strMin = datas.get(index + 0x05) + "";
				theNode._strMax = datas.get(index + 0x06) + "";
				Logger.logInfo("CFG_TYPE_BYTE:" + theNode._strValue);
				break;
			}
			case 7: // CFG_TYPE_PASSWORD
			{
				// No bytes are read; the value stays empty.
				Logger.logInfo("CFG_TYPE_PASSWORD:" + theNode._strValue);
				break;
			}
			case 6: // CFG_TYPE_FLOAT
			{
				// Value, minimum and maximum are consecutive 4-byte big-endian floats at bytes 4,
				// 8 and 12; 0x3F800000 reads as 1.0. When the frame is short a loop stops early,
				// and the buffer keeps the bytes of the previous read.
				int tmpIndex = 4;
				int i = 0;
				byte[] tmpStr = new byte[4];
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strValue = ByteBuffer.wrap(tmpStr).order(ByteOrder.BIG_ENDIAN).getFloat() + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMin = ByteBuffer.wrap(tmpStr).order(ByteOrder.BIG_ENDIAN).getFloat() + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMax = ByteBuffer.wrap(tmpStr).order(ByteOrder.BIG_ENDIAN).getFloat() + "";
				
				Logger.logInfo("CFG_TYPE_FLOAT:" + theNode._strValue);
				Logger.logInfo("MIN:" + theNode._strMin);
				Logger.logInfo("MAX:" + theNode._strMax);
				break;
			}
			case 10: // CFG_TYPE_IPADDRESS
			{
				int tmpIndex = 5;
				
				byte tmpStrLen = datas.get(index + 0x04);
				// The buffer is sized for the whole text field, which is frameLen minus the type
				// and length bytes. At most tmpStrLen bytes are copied, and any unfilled tail
				// stays as zero bytes inside the String.
				byte[] tmpStr = new byte[frameLen - 2];
				for(int i = 0; i < tmpStr.length && i < tmpStrLen && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				
				theNode._strValue = new String(tmpStr);

				Logger.logInfo("CFG_TYPE_IPADDRESS:" + theNode._strValue);
				break;
			}
			case 4: // CFG_TYPE_UINT32
			{
				// Same layout as the float case, with each 4-byte group passed to
				// frameDecoder.toUInt32.
				int tmpIndex = 4;
				int i = 0;
				byte[] tmpStr = new byte[4];
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strValue = frameDecoder.toUInt32(tmpStr) + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMin = frameDecoder.toUInt32(tmpStr) + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMax = frameDecoder.toUInt32(tmpStr) + "";

				Logger.logInfo("CFG_TYPE_UINT32:" + theNode._strValue);
				Logger.logInfo("MIN:" + theNode._strMin);
				Logger.logInfo("MAX:" + theNode._strMax);
				break;
			}
			case 2: // CFG_TYPE_SINT32
			{
				int tmpIndex = 4;
				int i = 0;
				byte[] tmpStr = new byte[4];
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				// ByteBuffer reads big-endian by default, so 0xFFFFFFFF gives -1.
				theNode._strValue = ByteBuffer.wrap(tmpStr).getInt() + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMin = ByteBuffer.wrap(tmpStr).getInt() + "";
				
				for(i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strMax = ByteBuffer.wrap(tmpStr).getInt() + "";
				Logger.logInfo("CFG_TYPE_SINT32:" + theNode._strValue);
				Logger.logInfo("MIN:" + theNode._strMin);
				Logger.logInfo("MAX:" + theNode._strMax);
				break;
			}
			case 5: // CFG_TYPE_STRING
			{
				int tmpIndex = 4;
				// Starts as the payload minus the type byte. The do-while always steps past byte 4
				// at least once. Because Java bytes are signed, bytes 0x80 and above also count as
				// below 0x20 and are skipped. Example: frameLen 7 with 'a' at byte 5 stops at
				// index 5 with tmpLen 5, so bytes 5 to 9 are copied.
				int tmpLen = frameLen - 1;
				// skip leading control characters before the text
				do
				{
					tmpLen--;
					tmpIndex++;
				}
				while(tmpIndex < datas.size() && 0x20 > datas.get(tmpIndex));
				byte[] tmpStr = new byte[tmpLen];
				for(int i = 0; i < tmpStr.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strValue = new String(tmpStr);
				break;
			}
			case 3: // CFG_TYPE_LIST
			{
				// Layout: a length byte at 4, the current text, a count byte, then count entries
				// of a length byte plus text. For example, 02 'o' 'n' 02 02 'o' 'n' 03 'o' 'f' 'f'
				// gives the value "on" and the list on, off. The inner copies do not check the
				// frame size, so a short frame throws and parseResponse reports failure.
				theNode._valueArea = new ArrayList<String>();
				int tmpIndex = 5;

				byte tmpStrLen = datas.get(index + 0x04);
				byte[] tmpStr = new byte[tmpStrLen];
				for(int i = 0; i < tmpStr.length; i++, tmpIndex++)
				{
					tmpStr[i] = datas.get(tmpIndex);
				}
				theNode._strValue = new String(tmpStr);
				int count = datas.get(tmpIndex);
				tmpIndex++;
				for(int i = 0; i < count && tmpIndex < datas.size(); i++)
				{
					int aColumnLen = datas.get(tmpIndex);
					tmpIndex++;
					byte[] aColumn = new byte[aColumnLen];
					for(int j = 0; j < aColumnLen; j++)
					{
						aColumn[j] = datas.get(tmpIndex);
						tmpIndex++;
					}
					String aColumnStr = new String(aColumn);
					theNode._valueArea.add(aColumnStr);
				}
				Logger.logInfo("CFG_TYPE_LIST:" + theNode._strValue);
				break;
			}
			case 8: // CFG_TYPE_INTLIST
			{
				// A 4-byte big-endian value, a count byte, then count 4-byte integers, which are
				// appended to the node's existing _valueArea; this case does not create that list.
				int tmpIndex = 4;

				byte[] tmpBuffer = new byte[4];

				for(int i = 0; i < tmpBuffer.length && tmpIndex < datas.size(); i++, tmpIndex++)
				{
					tmpBuffer[i] = datas.get(tmpIndex);
				}
				theNode._strValue = ByteBuffer.wrap(tmpBuffer).getInt() + "";
				int count = datas.get(tmpIndex);
				tmpIndex++;
				for(int i = 0; i < count; i++)
				{
					for(int j = 0; j < tmpBuffer.length && tmpIndex < datas.size(); j++, tmpIndex++)
					{
						tmpBuffer[j] = datas.get(tmpIndex);
					}
					String aColumnStr = ByteBuffer.wrap(tmpBuffer).getInt() + "";
					theNode._valueArea.add(aColumnStr);
				}
				Logger.logInfo("CFG_TYPE_INTLIST:" + theNode._strValue);
				break;
			}
			// Unknown types leave _strValue empty and the other fields unchanged.
			default:
				break;
		}
	}

	List<Byte> toByteList(byte[] data)
	{
		List<Byte> list = new ArrayList<Byte>();
		for(byte aByte: data)
		{
			list.add(aByte);
		}
		return list;
	}
}
