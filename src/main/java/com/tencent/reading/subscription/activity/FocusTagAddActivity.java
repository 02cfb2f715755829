package com.tencent.reading.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.adapter.TagAdapter;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusSyncManager;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.model.TagInfo;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 添加话题: follow a focus tag by name, and see or remove (in edit mode) the tags followed. The
 * "from" extra tells where the page was opened from (1 search box, 2 tag list, 3 empty page) and
 * goes with every follow and unfollow made here.
 */
public class FocusTagAddActivity extends BaseActivity implements SubscriptionHost {

    public static final String KEY_FROM = "from";

    private int from;
    private boolean editMode;
    private TagAdapter adapter;
    private EditText inputView;
    private TextView editView;
    private Subscription syncSubscription;

    public static void startActivity(Context context, int from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FocusTagAddActivity.class);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_tag_add);
        from = getIntent() != null ? getIntent().getIntExtra(KEY_FROM, 0) : 0;
        inputView = (EditText) findViewById(R.id.focus_tag_add_input);
        editView = (TextView) findViewById(R.id.focus_tag_add_edit);
        ListView listView = (ListView) findViewById(R.id.focus_tag_add_list);
        adapter = new TagAdapter(this, this);
        listView.setAdapter(adapter);
        findViewById(R.id.focus_tag_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followInput();
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        loadTags();
        syncSubscription = FocusSyncManager.getInstance().syncFocusTags(true, true, new FocusChangeEvent(6, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        loadTags();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editView.setText(editMode ? R.string.focus_tag_add_done : R.string.focus_tag_add_edit);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    private void loadTags() {
        List<FocusTag> tags = FocusTagManager.getInstance().loadTags(GuestInfoUtil.getCurrentUin());
        List<TagInfo> infos = new ArrayList<TagInfo>();
        if (tags != null) {
            for (FocusTag tag : tags) {
                infos.add(new TagInfo(tag));
            }
        }
        adapter.setItems(infos);
        adapter.notifyDataSetChanged();
    }

    private void followInput() {
        String name = inputView.getText() != null ? inputView.getText().toString().trim() : "";
        if (TextUtils.isEmpty(name)) {
            return;
        }
        FocusTagManager.getInstance().followTag(new FocusTag(name), from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                        inputView.setText("");
                        loadTags();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadTags();
                    }
                });
    }

    @Override
    public void onTagDelete(TagInfo tagInfo, int position) {
        if (tagInfo == null || tagInfo.tag == null) {
            return;
        }
        FocusTagManager.getInstance().unfollowTag(tagInfo.tag, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadTags();
                    }
                })
                .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                    @Override
                    public void call(TypedResult<FocusChangeEvent> result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
