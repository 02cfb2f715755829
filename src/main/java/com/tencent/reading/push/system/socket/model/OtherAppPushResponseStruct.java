package com.tencent.reading.push.system.socket.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Another app's push: id, title, text, the link it opens and the app's package. */
public class OtherAppPushResponseStruct extends JceStruct {
    public String msgid = "";
    public String title = "";
    public String content = "";
    public String actionUrl = "";
    public String pkgName = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(msgid, 0);
        out.write(title, 1);
        out.write(content, 2);
        out.write(actionUrl, 3);
        out.write(pkgName, 4);
    }

    @Override
    public void readFrom(JceInputStream in) {
        msgid = in.readString(0, false);
        title = in.readString(1, false);
        content = in.readString(2, false);
        actionUrl = in.readString(3, false);
        pkgName = in.readString(4, false);
    }
}
