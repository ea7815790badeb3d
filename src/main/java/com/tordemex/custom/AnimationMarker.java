/*
 * Moves a map marker toward new positions in small steps over time, and sets its rotation.
 * animationLocation cancels any move in progress, then schedules a Timer that adds a fixed
 * latitude and longitude step every PERIOD milliseconds until the planned number of steps has run.
 * animationDirecton, both animationLocation overloads and each timer step synchronize on the
 * instance, so a step and the start of a new move never interleave.
 */
package com.tordemex.custom;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

public class AnimationMarker {
    private Marker maker;

    public AnimationMarker(Marker marker) {
        maker = marker;
    }

    public Marker getMaker() {
        return maker;
    }

    public void setMaker(Marker maker) {
        this.maker = maker;
    }

    Timer rotationTimer;
    Timer locTimer;
    /**
     * Milliseconds between steps. A move's duration divided by this gives its number of steps.
     */
    final long PERIOD = 100;

    public class LocationMark {
        private LatLng location;
        private long duration;

        public LatLng getLocation() {
            return location;
        }

        public void setLocation(LatLng location) {
            this.location = location;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public LocationMark(LatLng location, long duration) {
            this.location = location;
            this.duration = duration;
        }
    }

    /**
     * Applies the rotation at once, without using duration.
     */
    public synchronized void animationDirecton(float direction, long duration) {
       
            if (maker != null) {
                maker.setRotate(direction);
            }

    }

    public synchronized void animationLocation(double lat, double lon, long duration) {
        LatLng dest = new LatLng(lat, lon);
        animationLocation(dest, duration);
    }

    public synchronized void animationLocation(LatLng location, long duration) {
        // A null target, or one with latitude or longitude below 0.01, is ignored, and any running
        // move keeps going.
        if (location == null || location.latitude < 0.01 || location.longitude < 0.01) {
            return;
        }
        stopLocTimer();
        // For example, a duration of 1000 gives 10 steps, each a tenth of the distance. A duration
        // under 200 gives at most one step, so the marker jumps straight to the target.
        final long animationCount = duration / PERIOD;
        if (animationCount <= 1) {
            maker.setPosition(location);
            return;
        }
        LatLng currentLoc = maker.getPosition();
        double diffLat = location.latitude - currentLoc.latitude;
        double diffLon = location.longitude - currentLoc.longitude;

        // step the marker towards the target once per PERIOD
        final double latInterval = diffLat / animationCount;
        final double lonInterval = diffLon / animationCount;
      
        
        locTimer = new Timer();
        // Captured so each task can tell whether its timer is still the current one after a newer
        // move has replaced locTimer.
        final Timer timer = locTimer;
        locRefreshCount=0L;
        TimerTask stepTask = new TimerTask() {

            @Override
            public void run() {
                // A step of a move that a newer one has replaced does nothing.
                synchronized (AnimationMarker.this) {
                    if (maker != null && locTimer == timer) {
                        // Each step is added to the marker's current position, so the move ends on
                        // the target only if nothing else moves the marker during the animation.
                        LatLng markerPos = maker.getPosition();
                        double lat = markerPos.latitude + latInterval;
                        double lon = markerPos.longitude + lonInterval;
                        maker.setPosition(new LatLng(lat, lon));
                        locRefreshCount++;
                        // After the last step, the timer cancels itself and clears locTimer.
                        if (locRefreshCount >= animationCount) {

                            stopLocTimer();
                        }

                    }
                }

            }
        };
        // The first step runs after PERIOD / 100, which is 1 ms, and later steps follow every
        // PERIOD.
        locTimer.schedule(stepTask, PERIOD / 100L, PERIOD);
     
    }

    /**
     * Step counter for the current move, reset when each move starts. It is shared by all moves,
     * which is why a replaced move's task must not change it.
     */
    private long locRefreshCount = 0;

    private void stopRotationTimer() {
        if (rotationTimer != null) {
            rotationTimer.cancel();
            rotationTimer = null;
        }
    }

    private void stopLocTimer() {
        if (locTimer != null) {
            locTimer.cancel();
            locTimer = null;
        }

    }

    public void stopAnimation() {
        stopRotationTimer();
        stopLocTimer();
    }
  
}
