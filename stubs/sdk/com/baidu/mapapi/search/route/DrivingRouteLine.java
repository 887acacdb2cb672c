// Stand-in for the Baidu map SDK's DrivingRouteLine (the SDK can't be had here): one way to drive,
// with its length in metres, its time in seconds and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

    int distance;
    int duration;
    List<DrivingStep> steps;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {

        String instructions;
        List<LatLng> wayPoints;

        public String getInstructions() {
            return instructions;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
