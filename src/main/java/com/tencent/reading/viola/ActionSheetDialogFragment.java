/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing string actions above a
 * cancel button. showActionSheet packs the list and the cancel text into a Bundle, newInstance
 * attaches it as arguments, and showDialog stores the click listener and shows the fragment. After
 * the activity is created, the arguments are read first and the dialog's views bound second. A row
 * click reports the row's position, cancel reports -1, and both then dismiss allowing state loss.
 */
package com.tencent.reading.viola;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.callbacks.Callbacks;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;

import java.util.ArrayList;

public class ActionSheetDialogFragment extends BaseDialogFragment {

    /**
     * intData and showActionSheet write and read these keys as literal strings rather than through
     * the constants, so the literals must stay equal to these values.
     */
    public static final String KEY_ACTION_LISTS = "action_lists";

    public static final String KEY_CANCEL_TXT = "cancel_txt";

    private static final String TAG = "ActionSheetDialogFragment";

    private ArrayList<String> mActionList;

    private String mCancelTxt;

    private ActionSheetItemAdapter mAdapter;

    private TextView mCancelBtn;

    private RecyclerView mRvOptions;

    /**
     * Set only by showDialog and never stored in the arguments, so a fragment rebuilt from its
     * arguments alone has no listener, and its clicks just dismiss.
     */
    private Callbacks.ActionClickListener actionSheetItemClickCallback;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.layout_action_sheet_dialog);
        // The transparent window background leaves only the layout's own drawing visible; with the
        // width and gravity set below, this makes the dialog a bottom sheet spanning the screen.
        dialog.getWindow().setBackgroundDrawableResource(qb.weapp.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public void showDialog(FragmentManager fragmentManager, String tag, Callbacks.ActionClickListener actionClickListener) {
        this.actionSheetItemClickCallback = actionClickListener;
        showAllowingStateLoss(fragmentManager, tag);
    }

    public static ActionSheetDialogFragment newInstance(Bundle bundle) {
        ActionSheetDialogFragment actionSheetDialogFragment = new ActionSheetDialogFragment();
        actionSheetDialogFragment.setArguments(bundle);
        return actionSheetDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Data must be read before initView, because initView uses mCancelTxt and mActionList.
        // getDialog is available here because onCreateDialog has already built the dialog with its
        // content view.
        intData(getArguments());
        initView(getDialog());
    }

    private void intData(Bundle bundle) {
        // Without arguments both fields stay null. The cancel button then shows the default label,
        // and setDataList ignores the null list, so the sheet has no rows.
        if (bundle == null) {
            return;
        }
        // The unchecked raw cast accepts any serialized ArrayList, and the adapter then treats its
        // elements as strings.
        this.mActionList = (ArrayList) bundle.getSerializable("action_lists");
        this.mCancelTxt = bundle.getString("cancel_txt");
    }

    private void initView(Dialog dialog) {
        this.mRvOptions = (RecyclerView) dialog.findViewById(R.id.rv_options);
        this.mCancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView textView = this.mCancelBtn;
        String cancelText = this.mCancelTxt;
        // A null or empty cancel text falls back to the built-in default label.
        if (StringUtils.isEmpty((CharSequence) cancelText)) {
            cancelText = "取消";
        }
        textView.setText(cancelText);
        this.mAdapter = new ActionSheetItemAdapter(getActivity());
        this.mRvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRvOptions.setAdapter(this.mAdapter);
        // The adapter copies the elements into its own list, so later changes to mActionList do
        // not reach the rows.
        this.mAdapter.setDataList(this.mActionList);
        this.mAdapter.setOnItemClickListener(new ActionSheetItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the one captured when the row was bound, matching the index in
                // the action list passed in.
                if (ActionSheetDialogFragment.this.actionSheetItemClickCallback != null) {
                    ActionSheetDialogFragment.this.actionSheetItemClickCallback.onActionClicked(position);
                }
                ActionSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 reports a cancel
                if (ActionSheetDialogFragment.this.actionSheetItemClickCallback != null) {
                    ActionSheetDialogFragment.this.actionSheetItemClickCallback.onActionClicked(-1);
                }
                ActionSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    public static void showActionSheet(Context context, ArrayList<String> arrayList, String cancelText, Callbacks.ActionClickListener actionClickListener) {
        // For a context that is not an Activity, nothing is shown and the listener is never
        // called. The platform android.app FragmentManager is used, not the androidx one.
        if (context instanceof Activity) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("action_lists", arrayList);
            bundle.putString("cancel_txt", cancelText);
            newInstance(bundle).showDialog(((Activity) context).getFragmentManager(), "ActionSheetDialogFragment", actionClickListener);
        }
    }
}
