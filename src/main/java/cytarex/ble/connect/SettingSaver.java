/*
 * Writes changed settings to the device, one node at a time, over BLE. saveSettings checks that
 * the session is ready, marks it SAVING and passes the list to saveNodes, which calls saveNode for
 * each entry and retries a failed entry once. saveNode claims the session's command slot under the
 * session lock, encodes the node's path and value with buildPacket, and waits for the parsed reply
 * through BleRequestSender.sendAndWait. The session state returns to NOTHING after the list is
 * done, whether saving succeeded or not.
 */
package cytarex.ble.connect;

import app.settings.SettingNode;
import app.status.AppExit;
import app.status.ErrorCode;
import app.status.Result;
import cytarex.ble.BleManager;
import cytarex.util.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SettingSaver {

    private static class Holder {
        private static SettingSaver instance = new SettingSaver();

        static SettingSaver get() {
            return Holder.instance;
        }
    }

    public static SettingSaver getInstance() {
        return Holder.get();
    }

    /**
     * Wait per attempt in saveNodes. A failing node gets two attempts, so it can take up to 20
     * seconds.
     */
    final int timeoutMs = 10 * 1000;

    /**
     * Byte 0 holds the low four bits of index above a nibble of 6. Bytes 1-2 hold elem_len+5
     * big-endian, which counts the five path bytes plus the value; only 16 bits of that sum are
     * kept. Bytes 3-6 hold the leading path entries padded with 0xff, byte 7 holds the last path
     * entry, and the value follows. nodes must not be empty. Parse errors in value throw.
     */
    public byte[] buildPacket(int index, byte[] nodes, int type, String value) {
        byte[] con;
        int elem_len;

        switch (type) {
            case 1:
                // int8
                con = new byte[1];
                // Keeps only the low eight bits: "300" becomes 44 and "-1" becomes 0xff.
                con[0] = (byte)((Integer.parseInt(value) & 0xff));
                break;

            case 2:
                // int32
                int int32 = Integer.parseInt(value);
                // ByteBuffer writes big-endian by default, so 1 becomes {0, 0, 0, 1}.
                con = ByteBuffer.allocate(4).putInt(int32).array();
                break;

            case 3:
                //string
                con = value.getBytes();
                break;

            case 4:
                // unsigned 32-bit, big-endian
                Long in64 = Long.parseLong(value);
                con = new byte[4];
                con[0] = (byte)((in64 & 0xFF000000)>>24);
                con[1] = (byte)((in64 & 0x00FF0000)>>16);
                con[2] = (byte)((in64 & 0x0000FF00)>>8);
                con[3] = (byte)((in64 & 0x000000FF));
                break;

            case 5:
                con = value.getBytes();
                break;

            case 6:
                // IEEE 754 single precision, written big-endian.
                float f = Float.parseFloat(value);
                con = ByteBuffer.allocate(4).putFloat(f).array();
                break;

            case 7:
                con = value.getBytes();
                break;

            case 8:
                //int32
                int int_32 = Integer.parseInt(value);
                con = ByteBuffer.allocate(4).putInt(int_32).array();
                break;

            case 10:
                con = value.getBytes();
                break;

            // Unlisted types, such as 9, return null, which saveNode reports as a DISCONNECT
            // failure.
            default:
                return null;
        }

        elem_len = con.length;

        byte[] ret = new byte[8 + elem_len];
        // Example: index 2, nodes {1,4}, type 1 and value "300" give {0x26, 0, 6, 1, 0xff, 0xff,
        // 0xff, 4, 0x2C}.
        ret[0] = (byte) ((index << 4) + 6);
        ret[1] = (byte) (((elem_len + 5) & 0xff00) >> 8);
        ret[2] = (byte) ((elem_len + 5) & 0xff);

        int idx = 3;
        for (int i = 0; i < 4; i++) {
            // Every entry except the last fills the four fixed slots. With more than five entries,
            // those after the fourth and before the last are not written.
            if (i < nodes.length - 1) {
                ret[idx++] = nodes[i];
            } else {
                ret[idx++] = (byte) 0xff;
            }
        }

        // The last path entry always lands in byte 7, whatever the path length.
        ret[idx++] = nodes[nodes.length - 1];

        System.arraycopy(con, 0, ret, idx, con.length);

        return ret;
    }

    public BleManager.SaveResult saveNodes(ArrayList<Result> results) {
        // An empty or null list has nothing to save, so it counts as success.
        if (results == null || results.size() <= 0) {
            Logger.logError("null");
            return new BleManager.SaveResult(true, null, null);
        }

        // Nodes are saved in list order. A node that fails twice stops the loop and its failure is
        // returned, which leaves earlier nodes saved and later ones unsent.
        for (Result result : results) {
            BleManager.SaveResult sr = saveNode(result, timeoutMs);
            if (!sr.success) {
                Logger.logError("saveNode failed, retry:" + result.status._strName + ":" + result.message);
                sr = saveNode(result, timeoutMs);//retry
                if (!sr.success) {
                    Logger.logError("saveNode failed");
                    return sr;
                }
            }
        }

        return new BleManager.SaveResult(true, null, null);
    }

    public BleManager.SaveResult saveNode(Result result, int timeoutMs) {
        // This is the same lock LanguageUtil.sendLanguage takes, so only one command uses the
        // shared slot at a time.
        synchronized (ConnectSession.getInstance().getLock()) {
            SettingNode node = result.status;
            int type = node._iLeafType;
            String value = result.message;
            byte[] current_indexes = node._arrayIndex;

            Logger.logInfo( type + ":" + value + ":" + Logger.toHexString(current_indexes));
            ConnectSession.CommandSlot commandSlot = ConnectSession.getInstance().getSlot();
            commandSlot.reset();
            ConnectSession.CommandType cmdType = ConnectSession.CommandType.E_SET_SETTING;

            int index = ConnectSession.getInstance().nextIndex();
            commandSlot.assign(index, cmdType);
            Command command = Command.createCommand(cmdType);
            commandSlot.setCommand(command);

            byte[] cmd = buildPacket(commandSlot.index, current_indexes, type, value);

            // buildPacket returns null for an unsupported leaf type, and that is reported as
            // DISCONNECT with the node's name.
            if(null == cmd || 0 == cmd.length) {
                Logger.logError("null");
                return new BleManager.SaveResult(false, result.status._strName, ErrorCode.DISCONNECT);
            }

            // sendAndWait records the node in the session so that the slot's Command can parse the
            // reply against it.
            BleManager.SaveResult resultSaved = BleRequestSender.getInstance().sendAndWait(cmd, timeoutMs, result.status);

            // Reset after the send, whatever its result.
            commandSlot.type = ConnectSession.CommandType.E_INIT;
            return resultSaved;
        }
    }

    /**
     * Synchronized, so two saveSettings calls never overlap. A null list passes false to
     * AppExit.setEnabled and, once past the readiness check, returns success without sending
     * anything.
     */
    public synchronized BleManager.SaveResult saveSettings(ArrayList<Result> modifies) {
        AppExit.reset();
        AppExit.setEnabled(null != modifies);

        if (!ConnectSession.getInstance().isReadyForCommand()) {
            Logger.logError("checkState failed");
            return new BleManager.SaveResult(false, "", ErrorCode.DISCONNECT);
        }

        Logger.logInfo("_state = State.SAVING;");
        // SAVING holds for the whole list and is set back to NOTHING below, on success or failure.
        ConnectSession.getInstance().setState(ConnectSession.ConnectState.SAVING);

        BleManager.SaveResult result = saveNodes(modifies);
        if (!result.success) {
            Logger.logError("saveInfos failed");
        }
        ConnectSession.getInstance().setState(ConnectSession.ConnectState.NOTHING);

        return result;
    }

    private SettingSaver () {
    }
}
