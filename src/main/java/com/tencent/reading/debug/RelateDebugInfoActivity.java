package com.tencent.reading.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;

/**
 * Debug screen of an article's related news: the server's debug text and the related links.
 */
public class RelateDebugInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            Parcelable detail = extras.getParcelable("com.tencent.reading.detail");
            if (detail instanceof Item) {
                sb.append(((Item) detail).getId()).append('\n').append(((Item) detail).getTitle()).append("\n\n");
            }
            sb.append(extras.getString("debugInfo", "")).append("\n\n");
            ArrayList<Parcelable> links = extras.getParcelableArrayList("linkList");
            if (links != null) {
                for (Parcelable link : links) {
                    if (link instanceof Item) {
                        sb.append(((Item) link).getId()).append("  ").append(((Item) link).getTitle()).append('\n');
                    }
                }
            }
        }
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(sb.toString());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
