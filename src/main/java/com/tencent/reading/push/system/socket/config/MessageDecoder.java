/*
 * Turns a received byte buffer holding one or more framed socket packets into typed response
 * objects, and converts JCE structs to and from bytes. decode first runs checkPacket over the
 * whole buffer to check each frame's start byte, length and end byte and to collect its command
 * code. It then rereads the buffer from the start and hands each frame to the reader for that
 * command. Every reader parses the common header, its own body and the end byte from the same
 * shared stream, adds one response to the output list and reports it through
 * PushMessageHandler.onDecoded. The push readers null out the message of an invalid push but still
 * add the response.
 */
package com.tencent.reading.push.system.socket.config;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.system.events.PushLog;
import com.tencent.reading.push.system.socket.model.OtherAppPushResponseStruct;
import com.tencent.reading.push.system.socket.model.PushRegisterResponseStruct;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;
import com.tencent.reading.push.system.socket.model.stHeartbeatResponse;
import com.tencent.reading.push.system.socket.model.stOtherAppPushedResponse;
import com.tencent.reading.push.system.socket.model.stPushedCommandResponse;
import com.tencent.reading.push.system.socket.model.stPushedResponse;
import com.tencent.reading.push.system.socket.model.stRegisterJCEResponse;
import com.tencent.reading.push.system.socket.model.stRegisterResponse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDecoder {
    /**
     * Log tag passed to PushLog.report for every problem this decoder reports.
     */
    public static final String TAG = MessageDecoder.class.getSimpleName();

    /**
     * Reads a register response: a 15-byte common header (start byte, 2-byte length, 2-byte
     * version, 2-byte command, 8-byte sequence), then one result byte, an optional news sequence
     * block, and the end byte.
     */
    private static void readRegister(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        stRegisterResponse stregisterresponse = new stRegisterResponse();
        stregisterresponse.setSTX(dataInputStream.readByte());
        stregisterresponse.setLength(dataInputStream.readShort());
        stregisterresponse.setVersion(dataInputStream.readShort());
        stregisterresponse.setCommand(dataInputStream.readShort());
        stregisterresponse.setSeq(dataInputStream.readLong());
        stregisterresponse.setResult(dataInputStream.readByte());
        // The news sequence block is present only when newsSeqEnabled is on and the frame version
        // is at least 259; it starts with a 2-byte byte count.
        if (SocketConfig.newsSeqEnabled && stregisterresponse.getVersion() >= 259) {
            short readShort = dataInputStream.readShort();
            // The ints are read only when the count is non-negative and a multiple of 4; for
            // example a count of 12 yields three news sequence values.
            if (readShort >= 0 && readShort % 4 == 0) {
                int[] iArr = new int[readShort / 4];
                for (int i = 0; i < iArr.length; i++) {
                    iArr[i] = dataInputStream.readInt();
                }
                stregisterresponse.setDwNewsSeq(iArr);
            }
        }
        stregisterresponse.setETX(dataInputStream.readByte());
        list.add(stregisterresponse);
        PushMessageHandler.onDecoded("Register", stregisterresponse.toString());
    }

    /**
     * Reads a heartbeat response, consuming 16 bytes: the 15-byte common header and the end byte,
     * with no body.
     */
    private static void readHeartbeat(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        stHeartbeatResponse stheartbeatresponse = new stHeartbeatResponse();
        stheartbeatresponse.setSTX(dataInputStream.readByte());
        stheartbeatresponse.setLength(dataInputStream.readShort());
        stheartbeatresponse.setVersion(dataInputStream.readShort());
        stheartbeatresponse.setCommand(dataInputStream.readShort());
        stheartbeatresponse.setSeq(dataInputStream.readLong());
        stheartbeatresponse.setETX(dataInputStream.readByte());
        list.add(stheartbeatresponse);
        PushMessageHandler.onDecoded("HeartBeat", stheartbeatresponse.toString());
    }

    /**
     * Reads a push: after the common header come a flag byte, a 4-byte news sequence and a 2-byte
     * body length, then a JSON body whose short keys fill a Msg.
     */
    private static void readPushed(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        // Stays false unless the JSON parses and passes the validity check below, so any parse
        // failure ends with the message removed.
        boolean z = false;
        stPushedResponse stpushedresponse = new stPushedResponse();
        stpushedresponse.setSTX(dataInputStream.readByte());
        stpushedresponse.setLength(dataInputStream.readShort());
        stpushedresponse.setVersion(dataInputStream.readShort());
        stpushedresponse.setCommand(dataInputStream.readShort());
        stpushedresponse.setSeq(dataInputStream.readLong());
        stpushedresponse.setFlag(dataInputStream.readByte());
        stpushedresponse.setNewsSeq(dataInputStream.readInt());
        short readShort = dataInputStream.readShort();
        stpushedresponse.setMsgLen(readShort);
        // A zero or negative body length reads no body, so z stays false and the response is kept
        // with no message.
        if (readShort > 0) {
            byte[] bArr = new byte[readShort];
            dataInputStream.read(bArr);
            try {
                // The body bytes are turned into text with the platform default charset.
                JSONObject jSONObject = new JSONObject(new String(bArr));
                Msg msg = new Msg();
                msg.setChlid(getJsonString("s", jSONObject));
                msg.setMsg(getJsonString("a", jSONObject));
                msg.setNewsId(getJsonString("i", jSONObject));
                msg.setTitle(getJsonString("t", jSONObject));
                msg.setLeftPicUrl(getJsonString("lp", jSONObject));
                msg.setBigPicUrl(getJsonString("bp", jSONObject));
                msg.setPushType(getJsonString("ty", jSONObject));
                msg.setScheme(getJsonString("scheme", jSONObject));
                msg.setNid(getJsonString("nid", jSONObject));
                msg.cp = getJsonString("cp", jSONObject);
                // getJsonInt gives -1 when "at" is missing, null or not an int.
                msg.at = getJsonInt("at", jSONObject);
                stpushedresponse.setMsg(msg);
                // Valid needs the text ("a") longer than one character and either a news id ("i")
                // longer than one character or a push type that SocketMessageUtil accepts; for
                // example "a":"hello","i":"12345" passes, while a one-character "a" fails whatever
                // else is set.
                z = isValidString(msg.getMsg()) && (isValidString(msg.getNewsId()) || SocketMessageUtil.isPushTypeValid(msg.getPushType()));
                // A "pid" longer than one character replaces the news sequence read from the
                // header; a non-numeric pid throws after z was already set, so the message stays
                // valid and the header value is kept.
                String jsonString = getJsonString("pid", jSONObject);
                if (isValidString(jsonString)) {
                    stpushedresponse.setNewsSeq(Integer.parseInt(jsonString));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
        // The end byte is read whether or not the body parsed, so the whole frame is consumed
        // before the next reader runs.
        stpushedresponse.setETX(dataInputStream.readByte());
        // onDecoded is called before an invalid message is cleared below, so it sees the parsed
        // Msg.
        PushMessageHandler.onDecoded("Push", stpushedresponse.toString());
        if (!z) {
            PushLog.report(TAG, "This is Not A Valid Push Message, Ignore Message, But Still Return Packet To Server.");
            // An invalid push is still added to the list, only with a null message.
            stpushedresponse.setMsg(null);
        }
        list.add(stpushedresponse);
    }

    /**
     * Reads a push relayed for another app: after the common header, the rest of the frame up to
     * the end byte is a JCE-encoded OtherAppPushResponseStruct read with UTF-8 strings. It is
     * valid only when title, content and actionUrl are each longer than one character; otherwise
     * the response is still added with a null message.
     */
    private static void readOtherAppPushed(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        boolean z = false;
        stOtherAppPushedResponse stotherapppushedresponse = new stOtherAppPushedResponse();
        stotherapppushedresponse.setSTX(dataInputStream.readByte());
        short readShort = dataInputStream.readShort();
        stotherapppushedresponse.setLength(readShort);
        stotherapppushedresponse.setVersion(dataInputStream.readShort());
        stotherapppushedresponse.setCommand(dataInputStream.readShort());
        stotherapppushedresponse.setSeq(dataInputStream.readLong());
        // Body length is the packet length minus the 16-byte frame
        int i = readShort - 16;
        stotherapppushedresponse.setMsgLen(i);
        // For example a length of 116 gives a 100-byte body; a length of 16 or less reads no body
        // and leaves the message unset.
        if (i > 0) {
            byte[] bArr = new byte[i];
            dataInputStream.read(bArr);
            try {
                JceInputStream jceInputStream = new JceInputStream(bArr);
                jceInputStream.setServerEncoding("utf-8");
                OtherAppPushResponseStruct otherAppPushResponseStruct = new OtherAppPushResponseStruct();
                otherAppPushResponseStruct.readFrom(jceInputStream);
                stotherapppushedresponse.setMsg(otherAppPushResponseStruct);
                z = isValidString(otherAppPushResponseStruct.title) && isValidString(otherAppPushResponseStruct.content) && isValidString(otherAppPushResponseStruct.actionUrl);
            } catch (Throwable th) {
                PushLog.report(TAG, "JCE Decode Exception!");
            }
        }
        stotherapppushedresponse.setETX(dataInputStream.readByte());
        PushMessageHandler.onDecoded("OtherAppPush", stotherapppushedresponse.toString());
        if (!z) {
            PushLog.report(TAG, "This is Not A Valid OtherApp Push Message, Ignore Message, But Still Return Packet To Server.");
            stotherapppushedresponse.setMsg(null);
        }
        list.add(stotherapppushedresponse);
    }

    /**
     * Reads a register reply whose body, sized by subtracting 16 from the frame length as in
     * readOtherAppPushed, is a JCE PushRegisterResponseStruct decoded through fromBytes. The
     * response is added even when the body is empty, unreadable or fails to decode, and then
     * carries no register struct.
     */
    private static void readRegisterJce(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        stRegisterJCEResponse stregisterjceresponse = new stRegisterJCEResponse();
        stregisterjceresponse.setSTX(dataInputStream.readByte());
        short readShort = dataInputStream.readShort();
        stregisterjceresponse.setLength(readShort);
        stregisterjceresponse.setVersion(dataInputStream.readShort());
        stregisterjceresponse.setCommand(dataInputStream.readShort());
        stregisterjceresponse.setSeq(dataInputStream.readLong());
        int i = readShort - 16;
        if (i > 0) {
            byte[] bArr = new byte[i];
            // read returns -1 only at end of stream, in which case decoding is skipped.
            if (dataInputStream.read(bArr) != -1) {
                try {
                    PushRegisterResponseStruct pushRegisterResponseStruct = fromBytes(bArr, PushRegisterResponseStruct.class);
                    if (pushRegisterResponseStruct != null) {
                        stregisterjceresponse.setPushRegisterResponse(pushRegisterResponseStruct);
                    }
                } catch (RuntimeException e) {
                    PushLog.report(TAG, "JCE Decode Exception!");
                }
            }
        }
        stregisterjceresponse.setETX(dataInputStream.readByte());
        list.add(stregisterjceresponse);
        PushMessageHandler.onDecoded("RegisterJCE", stregisterjceresponse.toString());
    }

    /**
     * Reads a pushed command with the same layout, JSON keys and validity rule as readPushed,
     * except that no "pid" is read, so the news sequence always comes from the header, and only
     * JSONException is caught.
     */
    private static void readPushedCommand(DataInputStream dataInputStream, List<stBasePushMessage> list) throws IOException {
        boolean z = false;
        stPushedCommandResponse stpushedcommandresponse = new stPushedCommandResponse();
        stpushedcommandresponse.setSTX(dataInputStream.readByte());
        stpushedcommandresponse.setLength(dataInputStream.readShort());
        stpushedcommandresponse.setVersion(dataInputStream.readShort());
        stpushedcommandresponse.setCommand(dataInputStream.readShort());
        stpushedcommandresponse.setSeq(dataInputStream.readLong());
        stpushedcommandresponse.setFlag(dataInputStream.readByte());
        stpushedcommandresponse.setNewsSeq(dataInputStream.readInt());
        short readShort = dataInputStream.readShort();
        stpushedcommandresponse.setMsgLen(readShort);
        if (readShort > 0) {
            byte[] bArr = new byte[readShort];
            dataInputStream.read(bArr);
            try {
                JSONObject jSONObject = new JSONObject(new String(bArr));
                Msg msg = new Msg();
                msg.setChlid(getJsonString("s", jSONObject));
                msg.setMsg(getJsonString("a", jSONObject));
                msg.setNewsId(getJsonString("i", jSONObject));
                msg.setTitle(getJsonString("t", jSONObject));
                msg.setLeftPicUrl(getJsonString("lp", jSONObject));
                msg.setBigPicUrl(getJsonString("bp", jSONObject));
                msg.setPushType(getJsonString("ty", jSONObject));
                msg.setScheme(getJsonString("scheme", jSONObject));
                msg.setNid(getJsonString("nid", jSONObject));
                msg.cp = getJsonString("cp", jSONObject);
                msg.at = getJsonInt("at", jSONObject);
                stpushedcommandresponse.setMsg(msg);
                z = isValidString(msg.getMsg()) && (isValidString(msg.getNewsId()) || SocketMessageUtil.isPushTypeValid(msg.getPushType()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stpushedcommandresponse.setETX(dataInputStream.readByte());
        PushMessageHandler.onDecoded("PushCommand", stpushedcommandresponse.toString());
        if (!z) {
            PushLog.report(TAG, "This is Not A Valid Push Message, Ignore Message, But Still Return Packet To Server.");
            stpushedcommandresponse.setMsg(null);
        }
        list.add(stpushedcommandresponse);
    }

    // Walks the packet frames (STX 2 ... ETX 3) and collects their commands into the list
    private static boolean checkPacket(byte[] bArr, List<stBasePushMessage> list, int i) {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            // Running total of frame lengths; the walk stops once it reaches i, the caller's byte
            // count. For example frames of 20 and 30 bytes with i of 50 give totals 20 then 50,
            // ending after two frames.
            short i2 = 0;
            do {
                byte readByte = dataInputStream.readByte();
                int readShort = dataInputStream.readShort();
                i2 += readShort;
                // The version is skipped; only the command is needed to pick a reader later.
                dataInputStream.readShort();
                stBasePushMessage stbasepushmessage = new stBasePushMessage();
                stbasepushmessage.setCommand(dataInputStream.readShort());
                if (readByte == 2) {
                    // Seven header bytes are already read and one end byte follows, so a frame of
                    // length L leaves L minus 8 bytes to skip; a length of 40 skips 32 and then
                    // expects the end byte.
                    readShort -= 8;
                    if (readShort < 0) {
                        PushLog.report(TAG, "Check Packet Encounter Unexpected Length! Length:" + (readShort + 8));
                        // A bad length, end byte or start byte stops the walk but keeps the frames
                        // already collected, so decode still handles those.
                        break;
                    }
                    dataInputStream.read(new byte[readShort]);
                    byte readByte2 = dataInputStream.readByte();
                    if (readByte2 != 3) {
                        PushLog.report(TAG, "Check Packet Encounter Unexpected ETX! ETX:" + ((int) readByte2));
                        break;
                    }
                    list.add(stbasepushmessage);
                } else {
                    PushLog.report(TAG, "Check Packet Encounter Unexpected STX! STX:" + ((int) readByte));
                    break;
                }
            } while (i2 < i);
            // An IOException, such as running off the end of a truncated buffer, returns false
            // below even when earlier frames were fine, and decode then returns an empty list.
            return list.size() > 0;
        } catch (IOException e) {
            PushLog.report(TAG, "Check Packet Exception!");
            return false;
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the decoded responses in frame order: empty when checkPacket finds no usable frame,
     * and only the frames read so far if the second pass throws an IOException. arrayList gets
     * just command placeholders from checkPacket, while arrayList2 receives the full responses.
     */
    public static List<stBasePushMessage> decode(byte[] bArr, int i) {
        List<stBasePushMessage> arrayList = new ArrayList<>();
        ArrayList<stBasePushMessage> arrayList2 = new ArrayList<>();
        if (!checkPacket(bArr, arrayList, i)) {
            return arrayList2;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            // The second pass rereads from the start. Each reader must consume exactly one whole
            // frame, because the next reader starts where it stopped. A command not listed below
            // is skipped using its frame length.
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                // Command codes map to readers: 257 register, 258 heartbeat, 515 push, 771 pushed
                // command, 1793 JCE register, 2049 other-app push.
                short command = arrayList.get(i2).getCommand();
                if (command != 257) {
                    if (command != 258) {
                        if (command != 515) {
                            if (command != 771) {
                                if (command != 1793) {
                                    if (command == 2049) {
                                        readOtherAppPushed(dataInputStream, arrayList2);
                                    } else {
                                        // The start byte and the 2-byte length account for 3 bytes
                                        // of the frame, so skipping length minus 3 lands on the
                                        // next start byte; a 20-byte frame skips 17.
                                        dataInputStream.readByte();
                                        dataInputStream.skipBytes(dataInputStream.readShort() - 3);
                                    }
                                } else {
                                    readRegisterJce(dataInputStream, arrayList2);
                                }
                            } else {
                                readPushedCommand(dataInputStream, arrayList2);
                            }
                        } else {
                            readPushed(dataInputStream, arrayList2);
                        }
                    } else {
                        readHeartbeat(dataInputStream, arrayList2);
                    }
                } else {
                    readRegister(dataInputStream, arrayList2);
                }
            }
        } catch (IOException e) {
            PushLog.report(TAG, "ReadMultiCommand Exception!");
            e.printStackTrace();
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return arrayList2;
    }

    /**
     * Gives null for a missing key, a JSON null or a JSONException alike, and isValidString then
     * rejects all three.
     */
    private static String getJsonString(String str, JSONObject jSONObject) {
        try {
            if (jSONObject.has(str) && !jSONObject.isNull(str)) {
                return jSONObject.getString(str);
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives -1 for a missing, null or non-integer value, the same value the push readers store in
     * msg.at.
     */
    private static int getJsonInt(String str, JSONObject jSONObject) {
        try {
            if (!jSONObject.has(str) || jSONObject.isNull(str)) {
                return -1;
            }
            return jSONObject.getInt(str);
        } catch (JSONException unused) {
            return -1;
        }
    }

    /**
     * Accepts only strings of two or more characters: "ab" passes, while null, "" and "x" fail.
     */
    private static boolean isValidString(String str) {
        return str != null && str.length() > 1;
    }

    /**
     * Serializes a JCE struct with UTF-8 strings; a null struct gives null rather than an empty
     * array.
     */
    public static byte[] toBytes(JceStruct jceStruct) {
        if (jceStruct == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        jceStruct.writeTo(jceOutputStream);
        return jceOutputStream.toByteArray();
    }

    /**
     * Creates the struct through its no-argument constructor and fills it from UTF-8 JCE bytes.
     * Null input, or a class that cannot be instantiated, gives null; exceptions thrown while
     * reading propagate to the caller.
     */
    public static <T extends JceStruct> T fromBytes(byte[] bArr, Class<T> cls) {
        T t = null;
        if (bArr == null) {
            return null;
        }
        try {
            t = cls.newInstance();
            JceInputStream jceInputStream = new JceInputStream(bArr);
            jceInputStream.setServerEncoding("utf-8");
            t.readFrom(jceInputStream);
            return t;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return t;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return t;
        }
    }
}
