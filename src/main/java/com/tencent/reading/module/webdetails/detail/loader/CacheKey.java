/*
 * Identifies one cached article detail by article id plus optional sub key. Keys are made through
 * Builder and serve as the keys of both FullNewsLoader maps.
 */
package com.tencent.reading.module.webdetails.detail.loader;

public class CacheKey {
    private String articleId;
    private String subKey;

    private CacheKey(String articleId, String subKey) {
        this.articleId = articleId;
        this.subKey = subKey;
    }

    @Override
    public int hashCode() {
        if (articleId != null) {
            if (subKey != null) {
                // Concatenation gives ("ab","c") and ("a","bc") the same hash, and equals still
                // tells them apart by comparing each field.
                return (articleId + subKey).hashCode();
            }

            return articleId.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof CacheKey)) {
            return false;
        }

        // Each field matches when both are null or both are equal, so a key with a null subKey
        // only equals another key with a null subKey.
        boolean result1 = (articleId != null)
                ? articleId.equals(((CacheKey) o).articleId)
                : ((CacheKey) o).articleId == null;

        boolean result2 = (subKey != null)
                ? subKey.equals(((CacheKey) o).subKey)
                : ((CacheKey) o).subKey == null;

        return result1 && result2;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String articleId;
        private String subKey;

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setSubKey(String subKey) {
            this.subKey = subKey;
            return this;
        }

        public CacheKey build() {
            return new CacheKey(articleId, subKey);
        }
    }
}
