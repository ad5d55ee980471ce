// Stand-in for the Baidu Map SDK's DrivingRouteLine: one driving route of a search result. No route
// service is reachable here, so none is ever made.
package com.baidu.mapapi.search.route;

/** One driving route. */
public class DrivingRouteLine {
}
