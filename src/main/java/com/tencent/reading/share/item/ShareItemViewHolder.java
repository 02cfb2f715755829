/*
 * Looks up the cell's container, glyph icon, media image and label once for each inflated view, so
 * every layout used with this holder must contain these ids.
 */
package com.tencent.reading.share.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.readingplus.R;

public class ShareItemViewHolder extends RecyclerView.ViewHolder {
    public IconFont icon;
    public AsyncImageView mediaIcon;
    public TextView appName;
    public LinearLayout container;

    public ShareItemViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.share_icon_container);
        icon = (IconFont) itemView.findViewById(R.id.share_icon);
        // Runs during construction, so a layout without the share_icon id fails here.
        icon.setForceSync(true);
        appName = (TextView) itemView.findViewById(R.id.share_app_name);
        mediaIcon = (AsyncImageView) itemView.findViewById(R.id.share_media_icon);
    }
}
