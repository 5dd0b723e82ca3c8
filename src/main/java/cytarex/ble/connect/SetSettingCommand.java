/*
 * Handles the reply to a set-setting command. A single reply finishes the command, and byte 3 of
 * that reply is a status: zero means success, and any other value fails with VALUE_INVALID.
 */
package cytarex.ble.connect;

import app.settings.SettingNode;
import app.status.ErrorCode;
import cytarex.util.Logger;

class SetSettingCommand extends Command {

    SetSettingCommand() {
        super(ConnectSession.CommandType.E_SET_SETTING);
    }

    @Override
    boolean isDone() {
        return true;
    }

    @Override
    Result parseResponse(byte[] data, final SettingNode reqNode) {
        // Reads data[3] directly, so the reply must hold at least four bytes.
        boolean error = (0 != data[3]);
        if(!error) {
            Logger.logInfo("SetConfigSetting, success");
            return new Result(ResultCode.E_SUCCESS, null, null);
        } else {
            Logger.logError("SetConfigSetting, failed: " + Logger.toHexString(data));
            return new Result(ResultCode.E_FAILED, null, ErrorCode.VALUE_INVALID);
        }
    }
}
