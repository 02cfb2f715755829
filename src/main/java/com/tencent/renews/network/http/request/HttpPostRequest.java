package com.tencent.renews.network.http.request;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST request: parameters added with addUrlParams go into the form body together with the body
 * parameters.
 */
public class HttpPostRequest extends HttpRequest {
    private Map<String, String> bodyParams;
    private final Map<String, File> uploadFiles = new LinkedHashMap<>();
    private String localImagePath;
    private boolean showtips;

    public HttpPostRequest() {
        setSort("POST");
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public void addBodyParams(String key, String value) {
        if (key == null) {
            return;
        }
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value == null ? "" : value);
    }

    @Override
    public Map<String, String> getUrlAndBodyParams() {
        Map<String, String> all = super.getUrlAndBodyParams();
        if (bodyParams != null) {
            all.putAll(bodyParams);
        }
        return all;
    }

    /**
     * Files sent as parts of a multipart body, by form field name.
     */
    public Map<String, File> getUploadFiles() {
        return uploadFiles;
    }

    public void addUploadFile(String field, File file) {
        if (field != null && file != null) {
            uploadFiles.put(field, file);
        }
    }

    /**
     * Local path of the image this request uploads.
     */
    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /**
     * Whether the user is told about the upload's outcome.
     */
    public boolean isShowtips() {
        return showtips;
    }

    public void setShowtips(boolean showtips) {
        this.showtips = showtips;
    }
}
