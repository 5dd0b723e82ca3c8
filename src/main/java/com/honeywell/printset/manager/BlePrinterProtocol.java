/*
 * Speaks the printer's BLE byte protocol through a single shared instance. Each request method
 * builds a command whose first byte packs a 4-bit sequence number in the high nibble and a command
 * type in the low nibble, stores the caller's callback and hands the bytes to sendPacket.
 * sendPacket starts a 15 s timeout and splits data larger than the connection's packet size into
 * chunks; onBleEvent writes the next chunk each time a write or notification event arrives.
 * Notifications go to onDataReceived, which reads the response header, gathers continuation
 * packets into buffer and, once the declared length is reached, parses and delivers the result on
 * the main thread. A new request replaces the callback and parsing state left by any earlier one.
 */
package com.honeywell.printset.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import common.AppContextHolder;
import event.AppManager;
import event.BleEvent;
import app.settings.DeviceInfo;

import cytarex.ble.connect.LanguageUtil;

import com.honeywell.mobile.platform.base.util.ByteUtil;
import com.honeywell.mobile.platform.base.util.FileUtils;
import cytarex.util.Logger;
import com.honeywell.mobile.platform.base.util.StringUtil;
import com.honeywell.mobile.platform.ble.BleManager;
import com.honeywell.mobile.platform.ble.ScanConfig;
import com.honeywell.mobile.platform.ble.modal.DeviceConnection;
import com.honeywell.printset.PrinterBleDevice;
import com.honeywell.printset.R;
import com.honeywell.printset.base.MyApplication;
import com.honeywell.printset.data.TextRange;
import com.honeywell.printset.ui.verification.LabelSummary;
import com.honeywell.printset.ui.verification.VerificationRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlePrinterProtocol {
    public static final String TAG = "h";

    private ResponseCallback callback;

    //当前发送的序列号
    public static int sequence = 0;

    //是否准备好接收数据
    private boolean ready = true;

    //当前接收到的命令类型
    private int commandType;

    //是否解析为得到的数据为VerificationRecord
    private boolean parseAsRecord = false;

    //当前接收到的子命令
    private int subCommand;

    //需要接收的数据长度
    private int packageLength;

    /**
     * Holds the response payload gathered so far, without its header. Each deliver method parses a
     * copy and then replaces it with an empty array.
     */
    private byte[] buffer = new byte[]{};

    private static final int TIMEOUT_MS = 15000;

    private static final int RETRY_DELAY_MS = 3000;

    private static BlePrinterProtocol instance;

    /**
     * Running total of chunk bytes written since the instance was created; it is only logged.
     */
    private int sentBytes = 0;

    /**
     * Message 1 calls onTimeout on whichever callback was set last. The no-argument Handler binds to
     * the looper of the thread that first calls getInstance, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                callback.onTimeout();
            }
        }
    };

    //分包过程中通信缓存
    private ArrayList<byte[]> chunks = new ArrayList<>();
    /**
     * Index of the chunk written last; onBleEvent advances it.
     */
    private int chunkIndex;

    /**
     * Creates the instance on the first call and registers it with AppManager that one time; every
     * later call returns the same object.
     */
    public static BlePrinterProtocol getInstance() {
        if (instance == null) {
            instance = new BlePrinterProtocol();
            AppManager.register(instance);
        }
        return instance;
    }

    /**
     * 发送本地语言和国家信息
     */
    public void sendLocale(ResponseCallback callback) {
        this.callback = callback;
        // The default locale's language and country are recorded in DeviceInfo as well as sent.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        DeviceInfo.language = language;
        DeviceInfo.country = country;
        sequence++;
        byte[] payload = LanguageUtil.getInstance().buildLanguageCommand(sequence % 16, language, country);
        sendPacket(payload);
    }

    public void requestInfo(ResponseCallback callback) {
        sequence++;
        byte[] payload = new byte[]{0, 0, 0, 0, 0};
        // % binds before <<, so this is (sequence % 16) << 4 plus type 0xE; with sequence 17 the
        // byte is 0x1E. The four remaining zero bytes give a zero length and sub-command 0.
        payload[0] = (byte) ((sequence % 16 << 4) + 0xE);
        this.callback = callback;
        sendPacket(payload);
    }

    /**
     * 序列号增加
     */
    public void nextSequence() {
        sequence++;
    }

    /**
     * 停止
     */
    public void sendCancel() {
        // Writes directly instead of going through sendPacket, so no callback is set, no timeout
        // starts and the receive state is left as it was.
        DeviceConnection device = BleManager.getInstance(MyApplication.getInstance()).findDevice(MyApplication.deviceAddress);
        byte[] data = new byte[]{0, 0, 0};
        // Pre-increments, so the new sequence value is the one sent.
        int value = ++sequence % 16;
        data[0] = (byte) ((value << 4) + 0x5);
        device.write(device.getCharacteristicRegistry().get("write"), data, ScanConfig.getDefaultConfig());
    }

    /**
     * 请求状态信息
     */
    public void requestStatus(ResponseCallback callback) {
        this.callback = callback;
        byte[] payload = new byte[]{0, 0, 0};
        int value = (++sequence % 16);
        // Type 0xA, with the two length bytes left at zero.
        payload[0] = (byte) ((value << 4) + 0xA);
        sendPacket(payload);
    }

    //发送地址范围 audit
    public void sendAddressRange(int startAddress, int endAddress, ResponseCallback callback) {
        this.callback = callback;
        sequence++;
        // Makes the type 0xD reply parse as one VerificationRecord instead of a LabelSummary list.
        parseAsRecord = true;
        byte[] headBytes = new byte[]{(byte) ((sequence % 16 << 4) + 0xC)};

        byte[] commandBytes = new byte[]{0, 0xB};
        byte[] bankByte = new byte[]{1};
        byte[] readOptionByte = new byte[]{0};

        // << binds before &, so each element masks out one byte and shifts it down, giving
        // big-endian order; 0x00012345 becomes 00 01 23 45.
        byte[] startAreaBytes = new byte[]{
                (byte) ((startAddress & 0xff <<24) >> 24), (byte) ((startAddress & 0xff <<16)>>16),
                (byte) ((startAddress & 0xff <<8)>>8),(byte) (startAddress & 0xff)
        };

        byte[] endAreaBytes = new byte[]{
                (byte) ((endAddress & 0xff << 24) >> 24), (byte) ((endAddress & 0xff<<16)>>16),
                (byte) ((endAddress & 0xff<<8)>>8),(byte) (endAddress & 0xff)
        };
        // Here the bank byte comes before the read option byte, the reverse of sendReadRange, and
        // the trailing count is 0.
        byte[] lengthBytes = new byte[]{0};


        byte[] textBytes = ByteUtil.concatBytes(headBytes, commandBytes, bankByte, readOptionByte, startAreaBytes, endAreaBytes, lengthBytes);
        sendPacket(textBytes);
    }

    public void requestDefault(ResponseCallback callback) {
        this.callback = callback;
        sequence++;
        parseAsRecord = false;
        byte[] headBytes = new byte[]{(byte) ((sequence % 16 << 4) + 0xC)};

        byte[] commandBytes = new byte[]{0, 0xB};
        byte[] bankByte = new byte[]{0};
        byte[] readOptionByte = new byte[]{0};
        // Reads bank 0 with zero start and end addresses and a count of 1.
        byte[] startAreaBytes = new byte[]{0, 0, 0, 0};
        byte[] endAreaBytes = new byte[]{0, 0, 0, 0};
        byte[] lengthBytes = new byte[]{1};

        byte[] textBytes = ByteUtil.concatBytes(headBytes, commandBytes, bankByte, readOptionByte, startAreaBytes, endAreaBytes, lengthBytes);
        sendPacket(textBytes);
    }

    //发送读取一定区域的信息 verification
    public void sendReadRange(int bank, int start, int end, int maxResultNum, ResponseCallback callback) {
        this.callback = callback;

        sequence++;
        parseAsRecord = false;

        // Example: start 10, end 19 and maxResultNum 5 give min(10, 5) = 5. The count is later
        // cast to one byte, so values above 255 wrap.
        int resultNum = Math.min(end - start + 1, maxResultNum);
        byte[] headBytes = new byte[]{(byte) ((sequence % 16 << 4) + 0xC)};
        byte[] commandBytes = new byte[]{0, 0xB};

        // ~0xffffff keeps only the top byte, so the four elements hold the address in big-endian
        // order.
        byte[] startAreaBytes = new byte[]{(byte) ((start & ~0xffffff)>>24), (byte) ((start & 0xff0000)>>16), (byte) ((start & 0xff00)>>8), (byte) (start & 0xff)};
        byte[] endAreaBytes = new byte[]{(byte) ((end & ~0xffffff)>>24), (byte) ((end & 0xff0000)>>16), (byte) ((end & 0xff00)>>8), (byte) (end & 0xff)};

        int readOption = 0;
        byte[] optionByte = new byte[]{(byte) readOption};
        byte[] bankByte = new byte[]{(byte) bank};
        byte[] lengthBytes = new byte[]{(byte) resultNum};

        // Here the read option byte precedes the bank byte.
        byte[] textBytes = ByteUtil.concatBytes(headBytes, commandBytes, optionByte, bankByte, startAreaBytes, endAreaBytes, lengthBytes);
        sendPacket(textBytes);
    }

    @SuppressLint("CheckResult")
    public void onDataReceived(byte[] data) {
        Logger.log(TAG, "raw data: " + StringUtil.toHex(data));
        Logger.log(TAG, new String(data));

        if (ready) {
            ready = false;
            // 当前接收到的命令类型
            commandType = data[0] & 0xF;
            // Type 0xE marks an extended response, with a three-byte length in bytes 1 to 3 and a
            // sub-command in byte 4. Other types use a two-byte length in bytes 1 and 2.
            if (commandType == 0xE) {
                //子命令
                subCommand = data[4] & 0xF;
                //数据包长度
                packageLength = ((data[1] & 0xFF) << 16) + ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);
                //去除父命令和数据包长度
                packageLength = packageLength - 1;
                Logger.log(TAG, "extended command , package length:" + packageLength);
                // Example: length bytes 00 00 05 give 5, minus one is 4, so four payload bytes are
                // expected from byte 6 onward. A declared length of 1 leaves 0, and the whole raw
                // packet is delivered as it is.
                if (packageLength == 0) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    // Delivery moves to the main thread, and the callback receives the full
                    // packet, header included.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> deliverRaw(data, it));
                    return;
                }
                //去除父命令，数据包长度和子命令
                buffer = Arrays.copyOfRange(data, 6, data.length);
                //检查是否接受完成
                if (packageLength == buffer.length) {
                    // A first packet that already carries the whole payload is delivered at once.
                    // A shorter one leaves ready false so that later packets are appended, and
                    // this branch keeps the timer that sendPacket started.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> deliverExtended(it));
                }
            } else {
                timeoutHandler.removeCallbacksAndMessages(null);
                // Standard responses restart the 15 s timer on their first packet.
                timeoutHandler.sendEmptyMessageDelayed(1, TIMEOUT_MS);
                //数据包长度
                packageLength = ((data[1] & 0xFF) << 8) + (data[2] & 0xFF);
                Logger.log(TAG, "package length:" + packageLength);
                // A zero length delivers null to the callback.
                if (packageLength == 0) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> deliverEmpty(it));
                    return;
                }
                // The payload starts after the one-byte type and the two-byte length; header 1B 00
                // 0A expects 10 bytes from byte 3 on.
                buffer = Arrays.copyOfRange(data, 3, data.length);
                //检查是否接受完成
                if (packageLength == buffer.length) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> deliverStandard(it));
                }
            }
        } else {
            // Continuation packet. Delivery happens only when the total equals packageLength
            // exactly; otherwise the timer ends in onTimeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.sendEmptyMessageDelayed(1, TIMEOUT_MS);
            buffer = ByteUtil.concatBytes(buffer, data);
            Logger.log(TAG, "receive length:" + buffer.length);
            if (buffer.length == packageLength) {
                timeoutHandler.removeCallbacksAndMessages(null);
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> deliverAccumulated(it));
            }
        }
    }

    /**
     * Clears buffer before handing the raw packet to the callback.
     */
    private void deliverRaw(byte[] data, Integer it) throws Exception {
        buffer = new byte[]{};
        callback.onResult(data);
    }

    /**
     * Parses a copy and resets buffer before the callback, which may already send the next request.
     */
    private void deliverExtended(Integer it) throws Exception {
        Object result = parseResponse(buffer.clone());
        buffer = new byte[]{};
        callback.onResult(result);
    }

    private void deliverEmpty(Integer it) throws Exception {
        buffer = new byte[]{};
        callback.onResult(null);
    }

    /**
     * The standard and continuation paths parse and reset the same way as deliverExtended.
     */
    private void deliverStandard(Integer it) throws Exception {
        Object result = parseResponse(buffer.clone());
        buffer = new byte[]{};
        callback.onResult(result);
    }

    private void deliverAccumulated(Integer it) throws Exception {
        Object result = parseResponse(buffer.clone());
        buffer = new byte[]{};
        callback.onResult(result);
    }

    /**
     * Picks the result from the command type of the response's first packet. 0xB gives a
     * TextRange, and 0xD gives a VerificationRecord or a LabelSummary list depending on
     * parseAsRecord. Any other type, including extended 0xE responses, returns the bytes
     * unchanged.
     */
    private Object parseResponse(byte[] data) {
        Object result;
        switch (commandType) {
            case 0xB:
                byte bank = data[0];
                // Payload layout for 0xB: the bank in byte 0, a big-endian start address in bytes
                // 1 and 2, and the text from byte 3, decoded with the default charset.
                int startAddress = ((data[1] & 0xFF) << 8) + (data[2] & 0xFF);
                byte[] dataBytes = Arrays.copyOfRange(data, 3, data.length);
                result = new TextRange(bank, startAddress, new String(dataBytes));
                break;
            case 0xD:
                if (parseAsRecord) {
                    String [] splitResult = new String(data).split(",");
                    // Uses fields 1 to 5, 7 to 9, 12 and 13 of one comma-separated string, with
                    // fields 3 and 4 joined by a space. Fewer than 14 fields throws
                    // ArrayIndexOutOfBoundsException.
                    result = new VerificationRecord(splitResult[1],splitResult[3] + " " +splitResult[4],splitResult[13],splitResult[7],
                          splitResult[9],splitResult[12],splitResult[8],splitResult[2],splitResult[5]);
                }
                else {
                    String report = new String(data);
                    String [] lines = report.split("\r\n");
                    ArrayList<LabelSummary> summarys = new ArrayList<>();
                    for (String line : lines) {
                        String [] items = line.split(",");
                        // Each CRLF-separated line holds an integer, a text, a result text and an
                        // integer. A line counts as failed only when the result equals the
                        // localized barcode-fail string, so the match depends on the language of
                        // the held context. A non-numeric first or fourth field throws
                        // NumberFormatException.
                        boolean isSuccess = !items[2].equals(
                            AppContextHolder.get().getResources().getString(R.string.device_verification_barcodefail));
                        LabelSummary summary = new LabelSummary(Integer.valueOf(items[0]), items[1], isSuccess ? 1 :0, Integer.valueOf(items[3]));
                        summarys.add(summary);
                    }
                    result = summarys;

                }
                break;
            default:
                result = data;
        }
        return result;
    }

    /**
     * 发送Text 指令
     *
     * @param text     文本
     * @param callback 回调
     */
    public void sendText(String text, ResponseCallback callback) {
        this.callback = callback;
        // getBytes uses the default charset, and the length counts bytes, not characters.
        int length = text.getBytes().length;
        // Byte 0 holds the type, bytes 1 to 3 the text's byte length in big-endian order, and byte
        // 4 sub-command 2; 300 bytes gives 00 01 2C.
        byte[] header = new byte[]{0, (byte) (length >> 16), (byte) ((length & 0xFF00) >> 8), (byte) (length & 0xFF), 2};

        // Unlike most other requests, this uses sequence before incrementing it.
        header[0] = (byte) ((sequence % 16 << 4) + 0xE);
        byte[] textBytes = ByteUtil.concatBytes(header, text.getBytes());
        sequence++;
        sendPacket(textBytes);
    }

    /**
     * 发送指令
     */
    private void sendPacket(byte[] data) {
        // Drops any pending timeout from an earlier request before ready is reset and a fresh 15 s
        // timer starts, so an old timer message cannot reach the new callback.
        timeoutHandler.removeCallbacksAndMessages(null);
        ready = true;
        timeoutHandler.sendEmptyMessageDelayed(1, TIMEOUT_MS);
        DeviceConnection device = BleManager.getInstance(MyApplication.getInstance()).findDevice(MyApplication.deviceAddress);
        // The packet size is read from the connection on every send.
        int byteSize = device.getPacketSize();
        //每次发送前初始化缓存区域
        chunks = new ArrayList<>();
        // 超过一包,进行分包发送
        if (data.length > byteSize) {
            // Ceiling division: 50 bytes with a packet size of 20 gives 3 chunks of 20, 20 and 10
            // bytes.
            int packetNum = (data.length + byteSize - 1) / byteSize;
            for (int i = 0; i < packetNum; i++) {
                chunks.add(Arrays.copyOfRange(data, i * byteSize, Math.min((i + 1) * byteSize, data.length)));
            }
            //重置当前发送的包
            chunkIndex = 0;
            Logger.log(TAG, "start send spilt command, packet count : " + packetNum);
            Logger.log(TAG, "start send spilt command, data byte length : " + data.length);
            // Only the first chunk is written here; onBleEvent writes each one after it.
            sendChunk(chunkIndex);
        } else {
            //不需要分包直接发送
            device.write(device.getCharacteristicRegistry().get("write"), data, ScanConfig.getDefaultConfig());
        }
    }

    private void sendChunk(int index) {
        //根据序号发送指定包
        Logger.log(TAG, "send split command, index : " + index);
        DeviceConnection device = BleManager.getInstance(MyApplication.getInstance()).findDevice(MyApplication.deviceAddress);
        sentBytes += chunks.get(index).length;
        Logger.log(TAG, "sended cmd size : " + sentBytes);
        device.write(device.getCharacteristicRegistry().get("write"), chunks.get(index), ScanConfig.getDefaultConfig());
    }

    /**
     * 监听ble事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBleEvent(BleEvent event) {
        Bundle bundle = event.getExtras();
        switch (event.getAction()) {
            case "com.honeywell.mobility.platform.ble.ACTION_DATA_AVAILABLE":
            case "com.honeywell.mobility.platform.ble.ACTION_DATA_READ":
                // Only notifications from the printer's notify characteristic are handled, and the
                // UUID comparison ignores case.
                if (!bundle.getString("com.honeywell.mobility.platform.ble.DATA_UUID").toLowerCase().equals(PrinterBleDevice.notify1Uuid.toLowerCase())) {
                    return;
                }
                byte[] data = bundle.getByteArray("com.honeywell.mobility.platform.ble.EXTRA_DATA");
                onDataReceived(data);
                // falls through to the split-send handling
            case "com.honeywell.his.ha.platform.lib.ble.ACTION_CHARACTERISTIC_WRITE":
                //处理分包发送逻辑
                if (chunks.size() > 0) {
                    // Each write confirmation, and through the fall-through each received
                    // notification, restarts the timer and then either ends the transfer or writes
                    // the next chunk.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler.sendEmptyMessageDelayed(1, TIMEOUT_MS);
                    if (chunkIndex == chunks.size() - 1) {
                        // Clearing after the last chunk keeps later events from writing again.
                        chunks.clear();
                    } else {
                        chunkIndex++;
                        try {
                            // Waits 50 ms before each following chunk, blocking the thread that
                            // delivers the event.
                            Thread.sleep(50);
                            sendChunk(chunkIndex);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                break;
        }
    }

    //发送文件内容
    public void sendFile(String filePath, ResponseCallback callback) {
        this.callback = callback;
        byte[][] textByteArray = new byte[1][];
        // Reads the whole file into one string. Byte lengths above 16 777 215 do not fit in the
        // three length bytes.
        String text = FileUtils.readFile(new File(filePath));
        int length = text.getBytes().length;
        // Same header layout as sendText, but with sub-command 0.
        byte[] header = new byte[]{0, (byte) (length >> 16), (byte) ((length & 0xFF00) >> 8), (byte) (length & 0xFF), 0};
        Logger.log(TAG, "package length" + length);
        header[0] = (byte) ((sequence % 16 << 4) + 0xE);
        textByteArray[0] = text.getBytes();
        byte[] textBytes = ByteUtil.concatBytes(header, textByteArray);
        sequence++;
        sendPacket(textBytes);
    }

    /**
     * onResult receives null, a raw byte array, a TextRange, a VerificationRecord or a
     * LabelSummary list. onTimeout comes from the handler after 15 s without a completed response.
     */
    public interface ResponseCallback {
        void onResult(Object result);

        void onTimeout();
    }
}
