package com.tencent.reading.lua;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The KB config's resources: once they are all in place, the loader's listener hears the round end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class KBConfigLoaderTest {

    @Test
    public void theListenerHearsARoundWhoseResourcesAreInPlace() throws Exception {
        String url = "https://res.example/kb/script.lua";
        File file = new File(ConfigItem.buildResFilePath(url, 3));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "print(1)".getBytes());
        KBConfigLoader loader = new KBConfigLoader("kb_config_test");
        loader.saveData(JSON.parseObject("{\"ret\":\"0\",\"version\":\"5\",\"data\":{\"resInfo\":[{\"id\":\"s\",\"type\":3,\"downloadUrl\":\""
                + url + "\",\"md5\":\"" + DownloadUtil.getFileMd5(file.getPath()) + "\"}]}}", KBConfigData.class));
        final String[] loaded = new String[1];
        loader.setListener(msg -> loaded[0] = msg);

        loader.loadLocal();
        for (int i = 0; i < 400 && loaded[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertEquals("5", loaded[0]);
    }
}
