/*
 * A vertical LinearLayout that inflates a media icon and a media name from media_name_and_icon in
 * every constructor. Callers fill the two child views through the getters, since the class holds
 * no data of its own.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

public class MediaIconAndNameView extends LinearLayout {

   private AsyncImageView iconView;
   private TextView nameView;
   /**
    * Stored by init before inflateChildViews runs, because the inflater is created from it.
    */
   private Context hostContext;

    public MediaIconAndNameView(Context context) {
        super(context);
        init(context);
    }

    public MediaIconAndNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaIconAndNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor calls LinearLayout's four-argument constructor, which exists only from API
     * 21.
     */
    public MediaIconAndNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.hostContext = context;
        inflateChildViews();
    }

    private void inflateChildViews() {
        LayoutInflater inflater = LayoutInflater.from(hostContext);
        // Passing attachToRoot as true returns this view as the root, so the lookups search its
        // newly added children.
        View iconAndNameView = inflater.inflate(R.layout.media_name_and_icon, this, true);
        iconView = (AsyncImageView) iconAndNameView.findViewById(R.id.child_media_icon);
        nameView = (TextView) iconAndNameView.findViewById(R.id.child_media_name);
        setOrientation(LinearLayout.VERTICAL);
    }

    public AsyncImageView getChildIconView() {
        return iconView;
    }

    public TextView getChildNameView() {
        return nameView;
    }
}
