/*
 * Holds one calibration record of four text fields: weight distance, distance, room temperature
 * and person temperature. TemperatureBaseSession converts these records to and from rows of the
 * TemperatureBase table.
 */
package com.dalnetor.edu.mj.utils;

public class TemperatureBase {
    private String weightDistance;
    private String distance;
    private String roomTemp;
    private String manTemp;

    /**
     * Stores the values as given, with no parsing or checks, so any of them may be null.
     */
    public TemperatureBase(String weightDistance, String distance, String roomTemp, String manTemp) {
        this.weightDistance = weightDistance;
        this.distance = distance;
        this.roomTemp = roomTemp;
        this.manTemp = manTemp;
    }

    public String getWeightDistance() {
        return weightDistance;
    }

    public void setWeightDistance(String weightDistance) {
        this.weightDistance = weightDistance;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(String roomTemp) {
        this.roomTemp = roomTemp;
    }

    public String getManTemp() {
        return manTemp;
    }

    public void setManTemp(String manTemp) {
        this.manTemp = manTemp;
    }
}
