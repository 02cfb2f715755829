package com.tencent.reading.bixin.detail;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Builds the content fragment of SvDetailActivity for the intents it matches.
 */
public interface DetailProvider {

    boolean matches(Intent intent);

    Fragment createFragment(Context context, Intent intent);
}
