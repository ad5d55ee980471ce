// Stand-in for the Baidu Map SDK's WalkingRouteLine: one walking route of a search result. No route
// service is reachable here, so none is ever made.
package com.baidu.mapapi.search.route;

/** One walking route. */
public class WalkingRouteLine {
}
