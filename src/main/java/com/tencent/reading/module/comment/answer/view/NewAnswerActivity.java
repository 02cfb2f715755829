/*
 * New-answer page: it sets TYPE_NEW before the parent's onCreate and fills the view from a draft
 * when one exists. Only the item is read from the intent, and getAnswerFromIntent returns null
 * because no answer exists yet.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.IBasePage;

/**
 * 新建回答页面
 */
public class NewAnswerActivity extends AnswerActivity implements View.OnClickListener, IBasePage {

    private String TAG = NewAnswerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = AnswerActivity.TYPE_NEW;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The result is ignored, so without a draft the view stays as initView left it.
        initViewByDraft();
    }


    @Override
    public Item getItemFromIntent(Intent intent) {
        return intent.getParcelableExtra("item");
    }

    @Override
    public Comment getAnswerFromIntent(Intent intent) {
        return null;
    }

    @Override
    protected int getRestoreThemeId() {
        return R.style.Theme_NoTransparent;
    }
}
