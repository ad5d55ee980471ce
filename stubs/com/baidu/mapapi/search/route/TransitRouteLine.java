// Stand-in for the Baidu Map SDK's TransitRouteLine: one transit route of a search result. No route
// service is reachable here, so none is ever made.
package com.baidu.mapapi.search.route;

/** One transit route. */
public class TransitRouteLine {
}
