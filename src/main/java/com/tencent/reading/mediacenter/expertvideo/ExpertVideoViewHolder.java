/*
 * Holds the views of one expert video grid cell, found once by id when the holder is created: the
 * root, the title, the image, the play count text and the area around it.
 */
package com.tencent.reading.mediacenter.expertvideo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.module.webdetails.cascadecontent.BaseCascadeViewHolder;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

public class ExpertVideoViewHolder extends BaseCascadeViewHolder {
    public AsyncImageView image;
    public TextView playCount;
    public LinearLayout playCountArea;
    public RelativeLayout root;
    public TextView title;

    /**
     * Each lookup is cast to the type the adapter uses; a missing id leaves that field null.
     */
    public ExpertVideoViewHolder(View view) {
        super(view);
        this.root = (RelativeLayout) view.findViewById(R.id.root);
        this.title = (TextView) view.findViewById(R.id.title_tv);
        this.image = (AsyncImageView) view.findViewById(R.id.item_image);
        this.playCount = (TextView) view.findViewById(R.id.play_count);
        this.playCountArea = (LinearLayout) view.findViewById(R.id.playcount_area);
    }
}
