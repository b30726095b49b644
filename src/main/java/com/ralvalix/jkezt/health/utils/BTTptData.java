/*
 * Serializable holder for a temperature reading with two float values, a unit string, and the
 * mode, state and error fields shared with the other holders.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTTptData implements Serializable {
    /**
     * Both temperatures default to 0.0f; no range or unit is enforced, and unit stays null until
     * set.
     */
    private float bodyTemperature;
    private float surTemperature;
    private String errtext;
    private String unit;
    /**
     * Starts at 0, while the four mode fields below start at 1.
     */
    private int meaType = 0;
    private int commMode = 1;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    private String productMode;//设备类型，String类型
    private HealthMeasureState state;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMeaType() {
        return meaType;
    }

    public void setMeaType(int meaType) {
        this.meaType = meaType;
    }

    public int getMeaMode() {
        return meaMode;
    }

    public void setMeaMode(int meaMode) {
        this.meaMode = meaMode;
    }

    public int getRealRec() {
        return realRec;
    }

    public void setRealRec(int realRec) {
        this.realRec = realRec;
    }

    public String getProductMode() {
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public HealthMeasureState getState() {
        return state;
    }

    public void setState(HealthMeasureState state) {
        this.state = state;
    }

    public String getErrtext() {
        return errtext;
    }

    public void setErrtext(String errtext) {
        this.errtext = errtext;
    }

    /**
     * The accessors use the underscore names getBody_temperature and setBody_temperature while the
     * field is camelCase, so JavaBeans introspection sees a property called body_temperature.
     */
    public float getBody_temperature() {
        return bodyTemperature;
    }

    public void setBody_temperature(float body_temperature) {
        this.bodyTemperature = body_temperature;
    }

    /**
     * Follows the same naming pattern as the body temperature pair.
     */
    public float getSur_temperature() {
        return surTemperature;
    }

    public void setSur_temperature(float sur_temperature) {
        this.surTemperature = sur_temperature;
    }

    public int getCommMode() {
        return commMode;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public int getFac() {
        return fac;
    }

    public void setFac(int fac) {
        this.fac = fac;
    }
}
