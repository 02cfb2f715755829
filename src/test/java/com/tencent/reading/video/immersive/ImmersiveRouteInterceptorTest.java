package com.tencent.reading.video.immersive;

import android.net.Uri;

import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Which page a video item's detail route opens: the short video page, the immersive page or its fragment. */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveRouteInterceptorTest {
    private final List<RouteEntry> candidates = Arrays.asList(
            RouteEntry.create(KkShortVideoDetailActivity.class.getName(), 1),
            RouteEntry.create(ImmersiveVideoActivity.class.getName(), 1));

    private RouteEntry select(String uri, String articleType, boolean immersiveFlag) {
        Item item = new Item();
        item.setArticletype(articleType);
        RouterRequest request = new RouterRequest(RuntimeEnvironment.getApplication(), Uri.parse(uri), null)
                .withParcelable("com.tencent.reading.detail", item);
        if (immersiveFlag) {
            request.putBoolean("JUMP_TO_IMMERSIVE", true);
        }
        return new ImmersiveRouteInterceptor().select(candidates, request);
    }

    @Test
    public void listVideoOpensTheShortVideoPageUnlessMarkedImmersive() {
        assertEquals(KkShortVideoDetailActivity.class.getName(), select("qnreadingplus://article_detail", "4", false).path);
        assertEquals(ImmersiveVideoActivity.class.getName(), select("qnreadingplus://article_detail", "4", true).path);
        assertEquals(ImmersiveVideoActivity.class.getName(), select("qnreadingplus://article_detail", "101", false).path);
    }

    @Test
    public void shortVideoRequestKeepsOnlyType406OnTheShortVideoPage() {
        assertEquals(KkShortVideoDetailActivity.class.getName(), select("qnreadingplus://article_detail?short_video=1", "406", false).path);
        assertEquals(ImmersiveVideoActivity.class.getName(), select("qnreadingplus://article_detail?short_video=1", "4", false).path);
    }

    @Test
    public void immersivePushOpensTheImmersiveFragment() {
        RouteEntry entry = select("qnreadingplus://article_detail?open_from=push&immersive=1", "101", false);
        assertEquals(ImmersiveVideoFragment.class.getName(), entry.path);
        assertEquals(2, entry.type);
        // A push for a plain short video still opens the activity, never a fragment.
        RouteEntry shortVideo = select("qnreadingplus://article_detail?open_from=push&immersive=1", "4", false);
        assertEquals(KkShortVideoDetailActivity.class.getName(), shortVideo.path);
        assertEquals(1, shortVideo.type);
    }
}
