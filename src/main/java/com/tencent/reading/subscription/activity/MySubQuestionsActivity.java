package com.tencent.reading.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.subscription.fragment.MySubQuestionsFragment;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.readingplus.R;

/**
 * 我关注的提问: hosts MySubQuestionsFragment full screen.
 */
public class MySubQuestionsActivity extends BaseActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MySubQuestionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub_questions);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_sub_questions_container, new MySubQuestionsFragment())
                    .commit();
        }
    }
}
