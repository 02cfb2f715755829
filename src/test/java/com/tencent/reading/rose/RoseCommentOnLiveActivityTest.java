package com.tencent.reading.rose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rose.data.RoseLiveCommentItem;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Commenting on a live, as the share sheet opens it: the live's title and the comment box show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoseCommentOnLiveActivityTest {

    @Test
    public void theCommentPageShowsTheLiveAndTheCommentBox() throws Exception {
        Item item = new Item();
        item.setId("r1");
        item.setTitle("Rose live");
        item.setArticletype("102");
        item.thumbnails = new String[]{"http://img.example/r1.jpg"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoseCommentOnLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rose_live_detail_data", (RoseLiveCommentItem) null);
        bundle.putParcelable("com.tencent.reading.detail", (Parcelable) item);
        intent.putExtras(bundle);

        RoseCommentOnLiveActivity page = Robolectric.buildActivity(RoseCommentOnLiveActivity.class, intent).setup().get();
        assertTrue(TestServer.texts(page.getWindow().getDecorView()).contains("Rose live\n"));
        View input = page.findViewById(R.id.rose_edit_comment);
        View send = page.findViewById(R.id.rose_commit_comment_btn);
        assertTrue(input.isShown() && input.getHeight() > 0 && send.isShown() && send.getHeight() > 0);
    }

    @Test
    public void aPastedCommentIsCutToTheLimit() throws Exception {
        Item item = new Item();
        item.setId("r2");
        item.setTitle("Rose live");
        item.setArticletype("102");
        item.thumbnails = new String[]{"http://img.example/r2.jpg"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoseCommentOnLiveActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);

        RoseCommentOnLiveActivity page = Robolectric.buildActivity(RoseCommentOnLiveActivity.class, intent).setup().get();
        EditText input = (EditText) page.findViewById(R.id.rose_edit_comment);
        StringBuilder pasted = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            pasted.append('好');
        }
        input.setText(pasted);

        assertEquals(140, input.getText().length());
    }
}
