package com.tencent.reading.rapidview.data;

import com.tencent.rapidview.utils.RapidSkinFile;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to the rapid template request: result code and message, the files to
 * download or update, and the files to delete.
 */
public class RapidViewDataResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public String info;
    public List<RapidSkinFile> photonSkinFiles;
    public List<RapidSkinFile> delPhotonSkinFiles;
}
