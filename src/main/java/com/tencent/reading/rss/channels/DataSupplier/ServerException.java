package com.tencent.reading.rss.channels.DataSupplier;

/**
 * Raised into a supplier's stream when the server's answer does not pass validation.
 */
public class ServerException extends Exception {
}
