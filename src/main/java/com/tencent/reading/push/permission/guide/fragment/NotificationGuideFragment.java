/*
 * Provides the notification page of the guide dialog. On creation it fills the shared layout with
 * the notification image, title and summary. Its open action reports the tap, opens notification
 * settings through NotifyHelper, and finishes the host activity, all on the calling thread.
 * Whether notifications were actually turned on is checked later by the manager's
 * reportGuideResult.
 */
package com.tencent.reading.push.permission.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.push.permission.guide.GuideReporter;
import com.tencent.reading.push.permission.guide.PermissionGuideDialogActivity;
import com.tencent.readingplus.R;

/**
 * 通知权限弹窗页面
 */
public class NotificationGuideFragment extends Fragment implements PermissionGuideDialogActivity.GuideItem {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_permission_guide, container, false);
        // bindViews looks up views inside rootView, so rootView must be assigned first.
        bindViews();
        return rootView;

    }


    private void bindViews() {
        ImageView notificationImg = rootView.findViewById(R.id.permission_guide_image);
        notificationImg.setImageResource(R.drawable.icon_notice);
        TextView titleTv = rootView.findViewById(R.id.permission_guide_title);
        titleTv.setText(R.string.permission_guide_notification_title);
        TextView summaryTv = rootView.findViewById(R.id.permission_guide_summary);
        summaryTv.setText(R.string.permission_guide_notification_summary);
    }

    /**
     * 监听到通知按钮点击，打开通知设置
     */
    private void onNotificationButtonClicked() {
        GuideReporter.reportButtonClick("key_notification_btn");
        // When the fragment has no context, opening settings is skipped, but the tap has already
        // been reported and the finish is checked on its own.
        if (getContext() != null) {
            NotifyHelper.openNotifySettings(getContext(), null);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void performAction() {
        // The host activity calls this when the open button is tapped while this page is current.
        onNotificationButtonClicked();
    }
}
