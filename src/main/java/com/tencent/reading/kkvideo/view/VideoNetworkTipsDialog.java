/*
 * Builds and shows a warning dialog before video plays on a mobile network. The Builder inflates a
 * fixed layout, fills in the title, message and buttons, and makes the close button dismiss.
 * showNetworkTips always builds the dialog. It then either starts playback at once when mobile
 * play is already allowed, or pauses the current player and shows the dialog. The positive button
 * starts network play through MobileNetworkPlayPrefs. The negative button dismisses and forwards
 * to an optional cancel listener. Exposure and click events are reported along the way.
 */
package com.tencent.reading.kkvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.stat.VideoStatReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;

/**
 * 视频网络提醒的dialog
 */
public class VideoNetworkTipsDialog extends Dialog {

    public VideoNetworkTipsDialog(Context context) {
        super(context);
    }

    /**
     * Every field is optional and is read only inside create, so all setters must run before
     * create. None of the shown setters assigns customView.
     */
    public static class Builder {

        private String title;
        private View customView;
        private String negativeText;
        private String positiveText;
        private String message;
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
            positiveText = text;
            positiveListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            negativeText = text;
            negativeListener = onClickListener;
            return this;
        }

        /**
         * A button with null text is hidden. A button with text but a null listener keeps its text
         * but gets no click handler here. A non-null message takes precedence over customView.
         */
        public VideoNetworkTipsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final VideoNetworkTipsDialog dialog = new VideoNetworkTipsDialog(context);
            View layout = inflater.inflate(R.layout.network_tips_dialog_layout, null);
            // Close dismisses without calling either button listener.
            layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A window feature has to be requested before any content is added, so this comes
            // ahead of addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
                            new View.OnClickListener() {
                                // The wrapped listener receives this dialog and BUTTON_POSITIVE,
                                // so it can dismiss the dialog itself.
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * 显示网络提醒的Dialog
     */
    public static VideoNetworkTipsDialog showNetworkTips(Context context, Item commentItem,
            final MobileNetworkPlayPrefs.PlayCallback callback) {
        // Uses an empty video url and no cancel listener.
        return showNetworkTips(context, commentItem, callback, "", null);
    }

    /**
     * 显示网络提醒的Dialog
     */
    public static VideoNetworkTipsDialog showNetworkTips(
            Context context,
            Item commentItem,
            final MobileNetworkPlayPrefs.PlayCallback callback,
            final String videoUrl,
            final DialogInterface.OnClickListener cancelListener) {
        // Captured by the positive button, which starts network play with it.
        final MobileNetworkPlayPrefs prefs = new MobileNetworkPlayPrefs();
        // Reported on every call, including when the dialog is never shown.
        VideoStatReporter.reportEvent("10003");
        VideoNetworkTipsDialog netWorkDialog;
        // Built on every call, even on the path that plays directly and leaves the dialog unshown.
        netWorkDialog = new VideoNetworkTipsDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.video_net_dialog_title))
                .setMessage(context.getResources().getString(R.string.video_net_dialog_message))
                .setNegativeButton(context.getResources().getString(R.string.video_net_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses first, so cancelListener receives an already dismissed
                                // dialog.
                                dialog.dismiss();
                                if (cancelListener != null) {
                                    cancelListener.onClick(dialog, which);
                                }
                            }
                        })
                .setPositiveButton(context.getResources().getString(R.string.video_net_dialog_play),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.startNetworkPlay(callback, "");
                                dialog.dismiss();
                            }
                        })
                .create();

        //网络视频播放allowed, 直接播放视频
        if (MobileNetworkPlayPrefs.isNetworkPlayValid() && MobileNetworkPlayPrefs.networkPlayAllowed) {
            if (null != callback) {
                callback.startPlay("", false);
            }
        } else {
            // Pauses only when the context hosts a global play manager that has a current player,
            // so that video stops while the user decides.
            if (context instanceof com.tencent.reading.ui.view.player.VideoPlayMgrHost) {
                com.tencent.reading.ui.view.player.VideoPlayMgrHost videoPlayer = (com.tencent.reading.ui.view.player.VideoPlayMgrHost) context;
                if (videoPlayer.getGlobalVideoPlayMgr() != null && videoPlayer.getGlobalVideoPlayMgr().getCurrentPlayer() != null) {
                    videoPlayer.getGlobalVideoPlayMgr().getCurrentPlayer().pausePlay();
                }
            }
            if (netWorkDialog != null) {
                netWorkDialog.show();
                KkVideoReporter.reportLayerExposure("networkStateLayer");
            }
        }
        // Reported on both paths.
        KkVideoReporter.reportClick("videoBigCard", "playBtn");
        // Callers may get a dialog that was never shown.
        return netWorkDialog;
    }
}
