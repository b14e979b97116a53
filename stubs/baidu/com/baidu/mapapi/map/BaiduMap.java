// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, the my-location switch and the map status (centre, zoom).
package com.baidu.mapapi.map;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MapStatus mapStatus;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Only stored; the SDK's map turns on its location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
