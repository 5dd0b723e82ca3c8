/*
 * Contract for a receiver that assembles incoming byte chunks into packets, with lifecycle
 * callbacks.
 */
package com.honeywell.mobile.platform.ble.modal;

public interface PacketReceiver {
    boolean isPending();

    void onOpen();

    boolean isClosed();

    void onClose();

    boolean receivePacket(byte[] data);

    void onError();

    void reset();
}
