/*
 * Sends search-page analytics events, each public method building a fresh AreaElementReport or
 * ElementAreaReport, setting an area, an element from BossElementParams and optional params, then
 * calling send. The two companion fields are session strings shared across calls. sessionId is
 * replaced by reportThinkWords and read by reportThinkWordClick. searchSessionId is replaced only
 * by startNewSession and read by both article-click reports. Private helpers flatten lists into
 * one delimited string before it reaches BossElementParams, and return "" for a null or empty
 * list.
 */
package com.tencent.reading.search.report

import com.tencent.reading.boss.good.params.factory.BossActionParams
import com.tencent.reading.boss.good.params.factory.BossElementParams
import com.tencent.reading.boss.good.report.AreaElementReport
import com.tencent.reading.boss.good.report.ElementAreaReport
import com.tencent.reading.search.guide.response.HotSearchData
import com.tencent.reading.search.model.SearchHistoryData
import com.tencent.reading.system.DeviceIdentity

class SearchReporter {
    companion object {
        /**
         * Holds its initial value until reportThinkWords first runs, so a think-word click
         * reported before that carries no generated session.
         */
        var sessionId: String = ""
        /**
         * Set only by startNewSession. The article reports keep reusing whatever value it last
         * had.
         */
        var searchSessionId: String = ""

        fun reportTopSearch(list: List<String>?) {
            // Unlike reportTopSearchShow, this sends no action, and it passes the "|"-joined
            // string to getJoinedWords rather than getWord.
            AreaElementReport.create().setArea("top_search")
                    .setElement(BossElementParams.getJoinedWords(getWords(list))).send()
        }

        fun reportTopSearchShow(list: List<String>?) {
            ElementAreaReport.create().setArea("top_search").setAction(BossActionParams.showAction())
                    .setElement(BossElementParams.getJoinedWords(getWords(list))).send()
        }

        fun reportTopSearchWordClick(str: String?) {
            // The position is fixed at "0" here, while the other click reports take it from the
            // caller's index.
            ElementAreaReport.create().setArea("top_search").setAction(BossActionParams.wordClickAction())
                    .setElement(BossElementParams.getWord(str, "0")).withParam("type", "searchword").send()
        }

        fun reportSearchHistory(list: List<SearchHistoryData>?) {
            AreaElementReport.create().setArea("search_history")
                    .setElement(BossElementParams.getWord(getSearchHistoryKeywords(list), "0")).send()
        }

        fun reportHotSearch(list: List<HotSearchData>?) {
            AreaElementReport.create().setArea("search_hot")
                    .setElement(BossElementParams.getWord(getHotSearchQueries(list), "0")).send()
        }

        fun reportThinkWords(list: List<String>?) {
            // Each new think-word list replaces the session, so clicks reported afterwards are
            // tied to the most recent list. The id is the device identity, a "+", then the current
            // millis.
            sessionId = "${DeviceIdentity.getImeiOrSimulated()}+${System.currentTimeMillis()}"
            AreaElementReport.create().setArea("top_search")
                    .setElement(BossElementParams.getWord(getWords(list), "0"))
                    .withParam("sessionid", sessionId)
                    .withParam("type", "thinkword").send()
        }

        fun reportThinkWordClick(str: String?, i: Int) {
            // The caller's index becomes the element position, e.g. i = 3 gives "3".
            ElementAreaReport.create().setArea("top_search").setAction(BossActionParams.clickAction())
                    .setElement(BossElementParams.getWord(str, i.toString()))
                    .withParam("sessionid", sessionId)
                    .withParam("type", "thinkword").send()
        }

        fun reportSearchHistoryClick(str: String?, i: Int) {
            ElementAreaReport.create().setArea("search_history").setAction(BossActionParams.clickAction())
                    .setElement(BossElementParams.getWord(str, i.toString())).send()
        }

        fun reportHotSearchClick(str: String?, i: Int) {
            ElementAreaReport.create().setArea("search_hot").setAction(BossActionParams.clickAction())
                    .setElement(BossElementParams.getWord(str, i.toString())).send()
        }

        fun startNewSession() {
            // Callers must invoke this before a new search's article clicks, or those clicks reuse
            // the previous search's id.
            searchSessionId = "${DeviceIdentity.getImeiOrSimulated()}+${System.currentTimeMillis()}"
        }

        fun reportArticleClick(str: String?, i: Int, str2: String?) {
            AreaElementReport.create().setArea("article")
                    .withParam("title", str2)
                    .withParam("sessionid", searchSessionId)
                    .setElement(BossElementParams.getWord(str, i.toString())).send()
        }

        fun reportHotSearchArticleClick(str: String?, i: Int, str2: String?) {
            // A null word sends nothing here, while reportHotSearchClick still sends a report for
            // a null word.
            if (null != str) {
                ElementAreaReport.create().setArea("search_hot").setAction(BossActionParams.clickAction())
                        .setElement(BossElementParams.getWord(str, i.toString())).withParam("title", str2)
                        .withParam("sessionid", searchSessionId).send()
            }
        }

        // Joins the queries with "::"
        private fun getHotSearchQueries(list: List<HotSearchData>?): String {
            // The early return keeps the trim below from running on an empty builder, where
            // substring(0, -2) would throw.
            if (null == list || list.isEmpty()) {
                return ""
            }
            val stringBuilder = StringBuilder()
            for (hotSearchData in list) {
                stringBuilder.append(hotSearchData.query).append("::")
            }
            val stringBuilder2 = stringBuilder.toString()
            // Drops the trailing "::". For queries "a" and "b" the builder holds "a::b::" (length
            // 6), and substring(0, 4) gives "a::b".
            return stringBuilder2.substring(0, stringBuilder2.length - 2)
        }

        // Joins the keywords with "::"
        private fun getSearchHistoryKeywords(list: List<SearchHistoryData>?): String {
            if (null == list || list.isEmpty()) {
                return ""
            }
            val stringBuilder = StringBuilder()
            for (searchHistoryData in list) {
                stringBuilder.append(searchHistoryData.searchKeyword).append("::")
            }
            val stringBuilder2 = stringBuilder.toString()
            // Same trim as for hot search: keywords "x" and "yz" give "x::yz::", cut to "x::yz".
            return stringBuilder2.substring(0, stringBuilder2.length - 2)
        }

        // Joins the words with "|"
        private fun getWords(list: List<String>?): String {
            if (list == null || list.isEmpty()) {
                return ""
            }
            val stringBuilder = StringBuilder()
            for (str in list) {
                stringBuilder.append(str).append("|")
            }
            val stringBuilder2 = stringBuilder.toString()
            // Only one trailing character is cut here because the separator is a single "|". For
            // "x" and "y", "x|y|" (length 4) becomes "x|y".
            return stringBuilder2.substring(0, stringBuilder2.length - 1)
        }
    }
}
