/*
 * Builds the HTTP requests that sync the current user's followed tags with the server.
 * buildWriteRequests reads the locally stored tags, collects pending additions (operation 0) and
 * deletions (operation 1), splits each into batches of 20 and puts the i-th add batch and the i-th
 * delete batch into one request. buildReadOnlyRequest sends only the stored tag version with empty
 * add and delete fields. Each built request is logged with its identifier.
 */
package com.tencent.reading.search.helper;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The requests you can build for focus topic.
 */
public class FocusTagSyncRequests {

    public static List<HttpRequest> buildWriteRequests() {
        List<HttpRequest> httpRequests = new ArrayList<HttpRequest>();

        String uin = GuestInfoUtil.getCurrentUin();
        List<FocusTag> focusTagList = FocusTagManager.getInstance().getTags(uin);
        String focusVersion = SharedPrefsHelper.getFocusTagVersion();
        List<String> addTagNameList = new ArrayList<String>();
        List<String> delTagNameList = new ArrayList<String>();
        List<String> delTagIdList = new ArrayList<String>();
        // Tags with any other operation value are not sent.
        for (FocusTag focusTag : focusTagList) {
            if (focusTag.getOperation() == 0) {
                addTagNameList.add(focusTag.getTagName());
            }
            if (focusTag.getOperation() == 1) {
                delTagNameList.add(focusTag.getTagName());
                delTagIdList.add(focusTag.getTagId());
            }
        }
        // With a batch size of 20, 45 pending additions become batches of 20, 20 and 5.
        List<List<String>> addTagNameListList = splitIntoBatches(20, addTagNameList);
        List<List<String>> delTagNameListList = splitIntoBatches(20, delTagNameList);
        // Batch i of the id list holds the ids of the tags named in batch i of the name list,
        // because both lists were filled from the same tags in the same order.
        List<List<String>> delTagIdListList = splitIntoBatches(20, delTagIdList);
        //delTagNameList.size() == delTagIdList.size()
        //因此不需要处理delTagIdList

        HttpPostRequest request;
        String addTagNameStrings;
        String delTagNameStrings;
        String delTagIdStrings;
        // One request per batch index: 45 additions (3 batches) and 10 deletions (1 batch) give 3
        // requests, and the last two carry empty delete strings. Every request carries the same
        // focusVersion.
        int maxSize = Math.max(delTagNameListList.size(), addTagNameListList.size());
        if (maxSize > 0) {
            for (int i = 0; i < maxSize; ++i) {
                // Each batch is sent as one comma-joined string; an index past the last add batch
                // yields an empty string.
                addTagNameStrings = i < addTagNameListList.size() ?
                        StringUtils.join(addTagNameListList.get(i), ",") : "";
                delTagNameStrings = "";
                delTagIdStrings = "";
                if (i < delTagNameListList.size()) {
                    delTagNameStrings = StringUtils.join(delTagNameListList.get(i), ",");
                    delTagIdStrings = StringUtils.join(delTagIdListList.get(i), ",");
                }
                request = NewsApiRequests.getInstance()
                        .buildSyncFocusTagsRequest(
                                addTagNameStrings,
                                delTagNameStrings,
                                delTagIdStrings,
                                focusVersion);
                httpRequests.add(request);
                // The message includes all add and delete batches, not only the current one, plus
                // this request's identifier.
                LogUploader.debug(
                        "FocusTagSync",
                        String.format(
                                Locale.CHINA,
                                "generating write focus sync request...(version = %s, addList = %s, delList = %s, requestId = %s)",
                                focusVersion,
                                addTagNameListList,
                                delTagNameListList,
                                HttpRequest.getIdentifier(request)
                        )
                );
            }
        } else {
            // With nothing pending, a single request with empty fields is still built, so the
            // returned list always holds at least one request.
            request = NewsApiRequests.getInstance()
                    .buildSyncFocusTagsRequest(
                            "",
                            "",
                            "",
                            focusVersion);
            httpRequests.add(request);
            LogUploader.debug(
                    "FocusTagSync",
                    String.format(
                            Locale.CHINA,
                            "generating write focus sync request...(version = %s, addList = empty, delList = empty, requestId = %s)",
                            focusVersion,
                            HttpRequest.getIdentifier(request)
                    )
            );
        }

        return httpRequests;
    }

    public static List<HttpRequest> buildReadOnlyRequest() {
        String focusVersion = SharedPrefsHelper.getFocusTagVersion();
        List<HttpRequest> httpRequests = new ArrayList<HttpRequest>(1);

        HttpPostRequest request = NewsApiRequests.getInstance()
                .buildSyncFocusTagsRequest(
                        "",
                        "",
                        "",
                        focusVersion);
        httpRequests.add(request);
        LogUploader.debug(
                "FocusTagSync",
                String.format(
                        Locale.CHINA,
                        "generating read-only focus sync request...(version = %s, requestId = %s)",
                        focusVersion,
                        HttpRequest.getIdentifier(request)
                )
        );
        return httpRequests;
    }

    /**
     * Splits the list into consecutive slices of batchSize, the last one holding the remainder; an
     * empty list or a non-positive size gives an empty result. The slices are subList views of the
     * input, not copies.
     */
    private static List<List<String>> splitIntoBatches(int batchSize, List<String> list) {
        List<List<String>> dividedList = new ArrayList<List<String>>();

        if (CollectionUtils.isEmpty(list) || batchSize <= 0) {
            return dividedList;
        }

        int size = list.size();
        int remaining = size;
        int index = 0;
        // For 45 items and size 20, the loop adds [0,20) and [20,40) and leaves index at 40, and
        // the tail [40,45) is added below.
        while (remaining >= batchSize) {
            dividedList.add(list.subList(index, index + batchSize));
            index += batchSize;
            remaining -= batchSize;
        }
        if (index < size) {
            dividedList.add(list.subList(index, size));
        }
        return dividedList;
    }

}
