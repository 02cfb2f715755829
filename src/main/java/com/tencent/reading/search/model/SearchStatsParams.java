package com.tencent.reading.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a search result page passes to the article it opens, so the article's requests can tell
 * the search server which query, session and result position led there.
 */
public class SearchStatsParams implements Parcelable {

    private String query;
    private String queryId;
    private String sid;
    private String docId;
    private String position;

    public SearchStatsParams(String query, String queryId, String sid) {
        this.query = query;
        this.queryId = queryId;
        this.sid = sid;
    }

    protected SearchStatsParams(Parcel in) {
        query = in.readString();
        queryId = in.readString();
        sid = in.readString();
        docId = in.readString();
        position = in.readString();
    }

    public static final Parcelable.Creator<SearchStatsParams> CREATOR = new Parcelable.Creator<SearchStatsParams>() {
        @Override
        public SearchStatsParams createFromParcel(Parcel in) {
            return new SearchStatsParams(in);
        }

        @Override
        public SearchStatsParams[] newArray(int size) {
            return new SearchStatsParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeString(queryId);
        dest.writeString(sid);
        dest.writeString(docId);
        dest.writeString(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuery() {
        return query;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getSid() {
        return sid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = String.valueOf(position);
    }
}
