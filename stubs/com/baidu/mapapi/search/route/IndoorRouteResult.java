// Stand-in for the Baidu Map SDK's IndoorRouteResult (the code never searches for it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a Indoor route search. */
public class IndoorRouteResult extends SearchResult {
}
