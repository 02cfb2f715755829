/*
 * Deprecated empty subclass of the platform's AliasActivity, with no behaviour of its own.
 */
package com.tencent.reading.webview;

import android.app.AliasActivity;

@Deprecated
public class WebBrowserActivity extends AliasActivity{

}
