// Stand-in for the Baidu Map SDK's SearchResult: the outcome code every search result carries.
package com.baidu.mapapi.search.core;

/** The base of the search results; error says how the search ended. */
public class SearchResult {
    /** Outcome codes. */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR, NETWORK_TIME_OUT, SEARCH_SERVER_INTERNAL_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
