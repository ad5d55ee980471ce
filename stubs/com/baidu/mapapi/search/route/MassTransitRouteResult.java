// Stand-in for the Baidu Map SDK's MassTransitRouteResult (the code never searches for it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a MassTransit route search. */
public class MassTransitRouteResult extends SearchResult {
}
