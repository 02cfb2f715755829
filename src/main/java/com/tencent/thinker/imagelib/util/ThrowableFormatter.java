package com.tencent.thinker.imagelib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableFormatter {

    /** The stack trace of throwable with its causes, as printStackTrace writes it. */
    public static String format(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
