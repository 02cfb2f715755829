/*
 * Answer editor for an existing answer: it sets the edit mode before the parent's onCreate, then
 * fills the view from a draft when one is applied and falls back to the original answer otherwise.
 * The item and answer are read from the intent under "item" and "answer", the keys
 * EditAnswerLauncher writes.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.IBasePage;

/**
 * 编辑回答页面
 */
public class EditAnswerActivity extends AnswerActivity implements IBasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = TYPE_EDIT;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // A false result from initViewByDraft makes the original answer fill the view.
        if (!initViewByDraft()) {
            initViewByOriginAnswer();
        }
    }

    @Override
    public Item getItemFromIntent(Intent intent) {
        try {
            return intent.getParcelableExtra("item");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Comment getAnswerFromIntent(Intent intent) {
        return intent.getParcelableExtra("answer");
    }

    @Override
    protected int getRestoreThemeId() {
        return R.style.Theme_NoTransparent;
    }
}
