package com.tencent.reading.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.module.comment.CommentHelper;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment's place opens the map page named after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class CommentMapActivityTest {

    @Test
    public void commentPlaceOpensTheMapNamedAfterIt() {
        Comment comment = new Comment();
        comment.firstLocationInfo = new LocationItem();
        comment.firstLocationInfo.lat = "22.54";
        comment.firstLocationInfo.lng = "114.06";
        comment.firstLocationInfo.address = "市民中心";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Taps close together are dropped; this one comes a while after the start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CommentHelper.openLocationMap(comment, host);
        Intent started = shadowOf(host).getNextStartedActivity();

        // The intent crosses to the new page as a parcel.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        CommentMapActivity page = Robolectric.buildActivity(CommentMapActivity.class, received).setup().get();
        assertFalse(page.isFinishing());
        TextView name = page.findViewById(R.id.comment_map_location_name);
        assertEquals("市民中心", name.getText().toString());
        assertTrue(name.getHeight() > 0 && page.findViewById(R.id.comment_map_view).getHeight() > 0);
    }
}
