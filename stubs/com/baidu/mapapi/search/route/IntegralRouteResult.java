// Stand-in for the Baidu Map SDK's IntegralRouteResult (the code never searches for it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a Integral route search. */
public class IntegralRouteResult extends SearchResult {
}
