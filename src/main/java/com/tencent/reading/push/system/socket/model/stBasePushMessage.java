package com.tencent.reading.push.system.socket.model;

import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame of the push socket protocol: STX (2), total length, protocol version, command,
 * sequence, the command's body, ETX (3). Requests write their body in writeBody.
 */
public class stBasePushMessage {

    public static final byte STX = 2;
    public static final byte ETX = 3;
    /** STX, length, version, command, seq and ETX. */
    private static final int HEADER_AND_TAIL = 1 + 2 + 2 + 2 + 8 + 1;

    private byte stx = STX;
    private short length;
    private short version = (short) (SocketConfig.protocolCode > 0 ? SocketConfig.protocolCode : 259);
    private short command;
    private long seq;
    private byte etx = ETX;

    public stBasePushMessage() {
    }

    protected stBasePushMessage(short command) {
        this.command = command;
    }

    /** The body of the frame; none by default. */
    protected void writeBody(DataOutputStream out) throws IOException {
    }

    /** The whole frame, or null if it cannot be written. */
    public byte[] getByteMessage() {
        try {
            ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
            writeBody(new DataOutputStream(bodyBytes));
            byte[] body = bodyBytes.toByteArray();
            length = (short) (HEADER_AND_TAIL + body.length);
            ByteArrayOutputStream frame = new ByteArrayOutputStream(length);
            DataOutputStream out = new DataOutputStream(frame);
            out.writeByte(stx);
            out.writeShort(length);
            out.writeShort(version);
            out.writeShort(command);
            out.writeLong(seq);
            out.write(body);
            out.writeByte(etx);
            return frame.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public byte getSTX() {
        return stx;
    }

    public void setSTX(byte stx) {
        this.stx = stx;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public byte getETX() {
        return etx;
    }

    public void setETX(byte etx) {
        this.etx = etx;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{length=" + length + ", version=" + version + ", command=" + command
                + ", seq=" + seq + "}";
    }
}
