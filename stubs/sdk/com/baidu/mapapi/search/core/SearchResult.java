// Stand-in for the Baidu map SDK's SearchResult (the SDK can't be had here): the base of every
// search answer, carrying its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two of the SDK's many error codes exist here.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
