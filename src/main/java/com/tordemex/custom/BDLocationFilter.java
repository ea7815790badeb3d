/*
 * Decides whether a new location fix should be discarded by comparing it with the previous fix and
 * the time recorded for it. It returns true when either fix is missing, when the move is shorter
 * than MIN_DISTANCE_FOR_UPDATE, or when the implied speed is above MAX_NORMAL_SPEED. Otherwise it
 * returns false, meaning the fix is kept.
 */
package com.tordemex.custom;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class BDLocationFilter {
    public final static double MAX_NORMAL_SPEED = 40;
    public final static double MIN_DISTANCE_FOR_UPDATE = 10;

    // Filters out fixes that moved too little or implausibly fast since the last one.
    public static boolean isNeedFilter(BDLocation currentLocation, BDLocation lastLocation, long lastTime) {
        boolean needFilter = true;

        if (currentLocation == null || lastLocation == null) {
            needFilter = true;
        } else {
            double disCalcTimeInterval = ((double) (System.currentTimeMillis() - lastTime)) / 1000.0;

            // Sets a floor of one millisecond on the elapsed time so that the speed division below
            // never divides by zero.
            if (disCalcTimeInterval < 0.001) {
                disCalcTimeInterval = 0.001;
            }
            double diffDis = DistanceUtil.getDistance(
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLng(
                            lastLocation.getLatitude(), lastLocation.getLongitude()));

            if (diffDis < MIN_DISTANCE_FOR_UPDATE) {
                needFilter = true;
            } else if (diffDis / disCalcTimeInterval > MAX_NORMAL_SPEED) {
                needFilter = true;
            } else {
                needFilter = false;
            }

        }
        return needFilter;
    }

}
