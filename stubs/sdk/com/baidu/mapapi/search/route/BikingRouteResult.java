// Stand-in for the Baidu map SDK's BikingRouteResult (the SDK can't be had here). The app plans
// only driving routes, so the stand-in search never makes one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
