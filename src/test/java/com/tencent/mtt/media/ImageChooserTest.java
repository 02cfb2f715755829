package com.tencent.mtt.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mtt.WeAppPaths;
import com.tencent.reading.system.GuideDoneApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A mini program's compressImage: a picture of the applet is compressed into a copy beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageChooserTest {

    private static File picture(File dir) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "tmp_photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static JSONObject compress(String src) throws Exception {
        final JSONObject[] result = new JSONObject[1];
        ImageChooser.getInstance().compressImage("page1", value -> result[0] = value, new JSONObject().put("src", src));
        return result[0];
    }

    @Test
    public void onlyAPictureOfTheAppletIsCompressedBesideIt() throws Exception {
        File applet = picture(new File(WeAppPaths.weAppDir));
        JSONObject done = compress("wxfile://tmp_photo.png");
        assertEquals(new File(applet.getParentFile(), "temptmp_photo.png").getPath(), done.optString("tempFilePath"));
        assertTrue(new File(applet.getParentFile(), "temptmp_photo.png").length() > 0);

        File other = picture(RuntimeEnvironment.getApplication().getFilesDir());
        assertEquals("compressImage:fail, compressImage failed", compress(other.getPath()).optString("errMsg"));
        assertFalse(new File(other.getParentFile(), "temptmp_photo.png").exists());
    }
}
