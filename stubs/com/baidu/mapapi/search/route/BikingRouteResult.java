// Stand-in for the Baidu Map SDK's BikingRouteResult (the code never searches for it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a Biking route search. */
public class BikingRouteResult extends SearchResult {
}
