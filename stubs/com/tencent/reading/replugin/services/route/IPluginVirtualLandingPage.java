/*
 * Stand-in for the landing page the RePlugin plugin host hands the app under this name: the page
 * of a plugin row (article type 21) and of the routes /detail/replugin and /detail/plugin/gamelive,
 * which the real host resolves to the fragment of a plugin it has installed. No plugin host or
 * plugin is here: the page shows the row's title (the item in its arguments) on a plain page.
 */
package com.tencent.reading.replugin.services.route;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.model.pojo.Item;

public class IPluginVirtualLandingPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object item = getArguments() == null ? null : getArguments().get("com.tencent.reading.detail");
        TextView title = new TextView(inflater.getContext());
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title.setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(30, 60, 30, 0);
        title.setClickable(true);
        title.setText(item instanceof Item ? ((Item) item).getTitle() : "");
        return title;
    }
}
