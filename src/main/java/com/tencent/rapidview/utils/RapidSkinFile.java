package com.tencent.rapidview.utils;

import java.io.Serializable;

/**
 * A rapid template file as the server and the app tell each other of it: name, md5, version,
 * type (1 in use, 2 deleted) and, from the server, where to download it.
 */
public class RapidSkinFile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fileName;
    public String fileMd5;
    public int fileVer;
    public int fileType;
    public String fileUrl;
}
