// Stand-in (Baidu search): forward geocoding is never done here.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
