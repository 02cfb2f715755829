/*
 * Marked deprecated, this activity forwards to the target activity stored in PushTargetHolder,
 * tagging the intent with from=push, and then closes itself.
 */
package com.tencent.reading.push.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.thinker.framework.base.PageHost;

@Deprecated
public class PushRouterActivity extends Activity implements PageHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent in = new Intent(PushRouterActivity.this, PushTargetHolder.targetClass);
		in.putExtra("from", "push");
		startActivity(in);

		// Finishing right after the start call keeps this routing activity out of the back stack.
		PushRouterActivity.this.finish();
	}

}
