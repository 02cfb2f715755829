package com.tencent.reading.user.uplist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who up-voted one of the user's comments, opened from the message page. The intent
 * names the comment ("targetid") and the reply ("reply_id"); a tap on a user opens their page.
 */
public class UserMessageUpListActivity extends BaseActivity {

    /** One page of up-voters. */
    public static class UpListResponse {
        public String ret;
        public List<GuestInfo> userlist;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GuestInfo> users = new ArrayList<>();
    private ArrayAdapter<GuestInfo> adapter;
    private HttpRequest pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_up_list);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.user_message_up_list_title));
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ListView listView = findViewById(R.id.up_list);
        adapter = new ArrayAdapter<GuestInfo>(this, android.R.layout.simple_list_item_1, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                GuestInfo user = getItem(position);
                view.setText(user != null ? user.getNick() : "");
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GuestInfo user = users.get(position);
                UserCenterIntentBuilder.create(UserMessageUpListActivity.this, user.getCoral_uid(), user.getUin(),
                        "user_message_up_list", false, -1).launch();
            }
        });

        Intent intent = getIntent();
        String targetId = intent != null ? intent.getStringExtra("targetid") : null;
        if (TextUtils.isEmpty(targetId)) {
            finish();
            return;
        }
        loadUsers(targetId, intent.getStringExtra("reply_id"));
    }

    private void loadUsers(String targetId, String replyId) {
        final HttpPostRequest request = new HttpPostRequest();
        request.setUrl(NewsApiRequests.apiBaseUrl + "getCommentUpUserList");
        request.setSort("POST");
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setIsDataProcessOnUIThread(false);
        request.addBodyParams("targetid", targetId);
        request.addBodyParams("reply_id", replyId);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String raw) throws Exception {
                return JSON.parseObject(raw, UpListResponse.class);
            }
        });
        pendingRequest = request;
        TaskExecutor.execute(request, new HttpCallback<Object>() {
            @Override
            public void onHttpRecvOK(HttpRequest req, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || !(result instanceof UpListResponse)) {
                            return;
                        }
                        List<GuestInfo> list = ((UpListResponse) result).userlist;
                        users.clear();
                        if (list != null) {
                            users.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onHttpRecvError(HttpRequest req, HttpCode code, String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            TipsToaster.getInstance().showPlain(getString(R.string.user_message_up_list_error));
                        }
                    }
                });
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest req) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pendingRequest != null) {
            TaskExecutor.cancel(pendingRequest);
            pendingRequest = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
