/*
 * Callback pair: one method delivers an int with three floats, the other signals readiness.
 */
package com.dalnetor.edu.mj.utils;

public interface TemperatureListener {

    void onTemperature(int num, float c1, float c2, float c3);

    void onTemperatureReady();

}
