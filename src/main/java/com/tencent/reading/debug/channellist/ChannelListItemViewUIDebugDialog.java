/*
 * Shows a debug dialog where a tester picks the display type for a channel list item and turns its
 * showGodComment flag on or off. Both choices are written straight into the ChannelListDebugHolder
 * passed in. initViews inflates the layout, wires the restore button and then builds the adapter.
 * The adapter has two groups: a list of type choices taken from DebugItemTypes, and a single
 * checkbox child. The inner ChannelGroupAdapter reads and writes that same holder: tapping a type
 * row stores its value and refreshes the group header, and toggling the checkbox sets
 * showGodComment. The positive and negative buttons do only what the caller's listeners tell them
 * to.
 */
package com.tencent.reading.debug.channellist;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.readingplus.R;

import java.util.ArrayList;

public class ChannelListItemViewUIDebugDialog extends Dialog {

    private ExpandableListView expandableList;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Public and shared with the caller: the dialog changes this object in place, so the caller
     * sees each selection as soon as it is made.
     */
    public ChannelListDebugHolder holder;
    private TextView restoreButton;
    /**
     * Assigned only in initAdapter, which runs at the end of initViews; the restore listener
     * depends on it being set before any click arrives.
     */
    private ChannelGroupAdapter adapter;

    public ChannelListItemViewUIDebugDialog(Context context, ChannelListDebugHolder holder) {
        super(context, R.style.MMTheme_DataSheet);
        this.holder = holder;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_list_item_view_ui_debug_dialog);
        if(getWindow() != null) {
            getWindow().setWindowAnimations(R.style.rssWxDialogWindowAnim);
        }
        expandableList = (ExpandableListView) findViewById(R.id.list);
        restoreButton = (TextView) findViewById(R.id.restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore puts the type back to originItemType and clears showGodComment, then
                // notifyDataSetChanged redraws the header label and the checkbox from the holder.
                holder.debugItemType = holder.originItemType;
                holder.showGodComment = false;
                adapter.notifyDataSetChanged();
            }
        });
        positiveButton = (TextView) findViewById(R.id.positive_button);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        initAdapter();
    }

    private void initAdapter() {
        ArrayList<ChannelListGroup> groups = new ArrayList<>(3);
        // The second constructor argument becomes the group type, which getChildType returns, so 0
        // gives plain text rows and 1 gives checkbox rows.
        ChannelListGroup group = new ChannelListGroup("显示类型", 0);
        // The type children are built once from the debugItemType current at creation, so later
        // selections change the header label but not this order.
        group.children = DebugItemTypes.listItemTypes(holder.debugItemType);
        groups.add(group);

        group = new ChannelListGroup("可选显示", 1);
        // -1 is the value getChildView checks to bind this checkbox to showGodComment.
        ChannelListChild child = new ChannelListChild("显示神评论", -1);
        group.addChild(child);
        groups.add(group);

        adapter = new ChannelGroupAdapter(groups);
        expandableList.setAdapter(adapter);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        // A null listener is ignored and any earlier listener stays; the dialog sets none itself,
        // so without a call the button does nothing.
        if (listener != null) {
            positiveButton.setOnClickListener(listener);
        }
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        if (listener != null) {
            negativeButton.setOnClickListener(listener);
        }
    }

    class ChannelGroupAdapter extends BaseExpandableListAdapter {

        private ArrayList<ChannelListGroup> groups;

        public ChannelGroupAdapter(ArrayList<ChannelListGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose children list is null reports zero children instead of throwing.
            return groups.get(groupPosition).children != null ? groups.get(groupPosition).children.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children != null ? groups.get(groupPosition).children.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so the list does not rely on
            // ids surviving data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Local view holder; it shadows the dialog's holder field, which is reached below
            // through ChannelListItemViewUIDebugDialog.this.
            GroupViewHolder holder;
            if (convertView != null) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_item_view_ui_debug_item_group_layout, parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.indicator = (IconFont) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            }
            ChannelListGroup group = (ChannelListGroup) getGroup(groupPosition);
            if (group.type == 0) {
                // The type group's header shows the label of the currently selected type: with
                // debugItemType 7 it reads the group name, ": ", then the label stored under key
                // 7.
                holder.titleView.setText(group.name + ": " + DebugItemTypes.getItemTypeLabel(ChannelListItemViewUIDebugDialog.this.holder.debugItemType));
            } else {
                holder.titleView.setText(group.name);
            }
            // Expanded groups show the pickup icon and collapsed ones the unfold icon; the same
            // string is passed as both arguments of setIconCode.
            if (isExpanded) {
                holder.indicator.setIconCode(getContext().getResources().getString(R.string.icon_pickup), getContext().getResources().getString(R.string.icon_pickup));
            } else {
                holder.indicator.setIconCode(getContext().getResources().getString(R.string.icon_unfold), getContext().getResources().getString(R.string.icon_unfold));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChannelListChild child = (ChannelListChild) getChild(groupPosition, childPosition);
            if (child == null) {
                // Returns an empty placeholder view when the group has no children list.
                return new View(getContext());
            }
            ChannelListGroup group = (ChannelListGroup) getGroup(groupPosition);
            ChildViewHolder holder;
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                // The layout is chosen by child type. Because getChildTypeCount is 2, the list
                // reuses a convertView only for the same type, so a recycled holder has the
                // matching title or checkBox field set.
                if (getChildType(groupPosition, childPosition) == 0) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_item_view_ui_debug_item_child_layout, parent, false);
                    holder = new ChildViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_item_view_ui_debug_item_child_check_layout, parent, false);
                    holder = new ChildViewHolder();
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                }
                convertView.setTag(holder);
            }
            if (getChildType(groupPosition, childPosition) == 0) {
                holder.title.setText(child.title);
                // Tapping the title stores this row's value as the debug type, and
                // notifyDataSetChanged redraws the header with the new label. The listener is
                // replaced on every bind so a recycled row writes its current child's value.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelListItemViewUIDebugDialog.this.holder.debugItemType = child.value;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Only the child with value -1 is bound to showGodComment, and its checked state
                // is copied from the holder on every bind.
                if (child.value == -1) {
                    holder.checkBox.setText("显示神评论");
                    if (ChannelListItemViewUIDebugDialog.this.holder.showGodComment) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                // Toggling writes the new state back to the holder without refreshing the list,
                // since the checkbox already shows it.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (child.value == -1) {
                                ChannelListItemViewUIDebugDialog.this.holder.showGodComment = true;
                            }
                        } else {
                            if (child.value == -1) {
                                ChannelListItemViewUIDebugDialog.this.holder.showGodComment = false;
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable through the list; type rows react through their title's
            // click listener instead.
            return false;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Returns the owning group's type, which must lie in 0 to getChildTypeCount() - 1,
            // that is 0 or 1.
            return ((ChannelListGroup) getGroup(groupPosition)).type;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }


        class GroupViewHolder {
            public TextView titleView;
            public IconFont indicator;
        }

        class ChildViewHolder {
            public TextView title;
            public CheckBox checkBox;
        }
    }
}
