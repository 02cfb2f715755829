/*
 * Runs RouterActivity's routing unchanged under a separate activity class.
 */
package com.tencent.thinker.bizmodule.redirect.activity;

public class RouterWithBgActivity extends RouterActivity {

}
