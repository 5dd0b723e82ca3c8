/*
 * Builds an outgoing command frame from a two-byte command, an optional payload and a
 * command-version byte, and caches the encoded result. The constructors check and copy their
 * inputs and compute the length field. getSendCmd builds the frame with buildFrame on first use,
 * appends the ShortCodec output after it and closes with the end marker.
 */
package com.honeywell.mobile.platform.ble;

import com.honeywell.mobile.platform.base.util.ByteUtil;
import com.honeywell.mobile.platform.base.util.ShortCodec;

import java.io.Serializable;

public class CommandPacket  implements Serializable{

    private static final long serialVersionUID = 6253728291723L;
    public static final byte mSOP = 0x7b;
    public static final byte mEOP = 0x7d;
    public static final byte mVER = 0x41;

    public static int PACKAGE_HEAD_LENGTH = 4;
    public static int PACKAGE_LENGTH_INDEX = 2;
    public static int PACKAGE_CMD_INDEX = 4;
    public static int PACKAGE_CMD_LEN = 2;
    public static int PACKAGE_RESPONSE_DATA_INDEX = 7;
    /**
     * Works out to 7 + 3 = 10.
     */
    public static int MIN_RESPONSE_DATA_LENGTH = PACKAGE_RESPONSE_DATA_INDEX + 3;

    public static final short BLE_CMD_ACK_MASK = 0x0100;

    private byte mCMDVER = 1;

    /**
     * Filled on the first getSendCmd call and returned unchanged afterwards, so later changes to
     * mData or mCmd are not reflected.
     */
    protected byte[] mSendByte = null;

    protected short mLength;

    protected byte[] mCmd;
    protected byte[] mData;
    protected byte[] mCrc;


    public CommandPacket(byte[] apCmd, byte[] apData, byte acCMDVER) {
        validateCommand(apCmd);
        mCMDVER = acCMDVER;
        mCmd = new byte[apCmd.length];
        System.arraycopy(apCmd, 0, mCmd, 0, apCmd.length);

        if (apData != null) {
            mData = new byte[apData.length];
            System.arraycopy(apData, 0, mData, 0, apData.length);
            // The length field is the payload size plus 6: a 3-byte payload gives 9, while the
            // frame built by buildFrame is 7 + 3 = 10 bytes.
            mLength = (short) (mData.length + 6);
        } else {
            mLength = 6;
        }
    }

    private static void validateCommand( byte[] cmd)
    {
        // Rejects null and any command that is not exactly two bytes, since buildFrame copies
        // exactly two bytes to offset 4.
        if (cmd == null || cmd.length != 2)
        {
            throw new IllegalArgumentException("invalid cmd:" + ByteUtil.bytesToHexString(cmd));
        }
    }

    private byte[] buildFrame()
    {
        // Layout: start marker at 0, version at 1, length at 2-3, command at 4-5, command version
        // at 6, and the payload from 7 on.
        int len = 7;
        if (mData != null)
            len += mData.length;

        byte[] packet = new byte[len];
        packet[0] = mSOP;
        packet[1] = mVER;

        byte[] lenData = ByteUtil.shortToBytes(mLength);
        System.arraycopy(lenData, 0, packet, 2, 2);

        System.arraycopy(mCmd, 0, packet, 4, 2);

        packet[6] = mCMDVER;
        if (mData != null) {
            System.arraycopy(mData, 0, packet, 7, mData.length);
        }

        return packet;
    }

    /**
     * Works like the three-argument constructor, but the command version keeps its default of 1.
     */
    public CommandPacket(byte[] apCmd, byte[] apData) {
        validateCommand(apCmd);
        mCmd = new byte[apCmd.length];
        System.arraycopy(apCmd, 0, mCmd, 0, apCmd.length);

        if (apData != null) {
            mData = new byte[apData.length];
            System.arraycopy(apData, 0, mData, 0, apData.length);
            mLength = (short) (mData.length + 6);
        } else {
            mLength = 6;
        }
    }

    /**
     * Returns the internal array, not a copy, so writes to it by the caller change the command if
     * getSendCmd has not run yet.
     */
    public byte[] getCMDByte() {
        return mCmd;
    }

    public byte[] getSendCmd() {

        if (mSendByte == null) {

            byte[] frame = buildFrame();

            // Reserve for crc
            mSendByte = new byte[frame.length + 3];

            // The buffer has three spare bytes after the frame: the codec output is copied right
            // after the frame, then the last byte is set to mEOP. With a 3-byte payload that is 10
            // + 3 = 13 bytes.
            mCrc = ShortCodec.reencodeShortBytes(frame);
            System.arraycopy(frame, 0, mSendByte, 0, frame.length);
            System.arraycopy(mCrc, 0, mSendByte, frame.length, mCrc.length);

            // Last one
            mSendByte[mSendByte.length -1] = mEOP;
        }
        return mSendByte;
    }

}
