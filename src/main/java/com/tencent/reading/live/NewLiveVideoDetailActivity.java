package com.tencent.reading.live;

import android.os.Bundle;
import android.view.View;

import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

/**
 * Detail page of a live video. The item comes in the intent extras (read by AbsDetailActivity);
 * its title heads the page.
 */
public class NewLiveVideoDetailActivity extends com.tencent.reading.ui.AbsDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.live_detail_title_bar);
        if (mItem != null) {
            titleBar.setTitleText(mItem.getTitle());
        }
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
    }
}
