/*
 * Serializable holder for a reading with one float result uaResult and its own int type, a unit
 * string, and the mode, state and error fields shared with the other holders.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTUaData implements Serializable {
    private String errtext;
    /**
     * Defaults to 0.0f, so an unset result reads as zero.
     */
    private float uaResult;
    /**
     * Has no initializer, so it starts at 0; no values are checked here.
     */
    private int type;
    /**
     * Null until set; the float is kept as given with no conversion.
     */
    private String unit;
    /**
     * Starts at 0, while commMode, fac, meaMode and realRec start at 1.
     */
    private int meaType = 0;
    private int commMode = 1;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    private String productMode;//设备类型，String类型
    private HealthMeasureState state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getUaResult() {
        return uaResult;
    }

    public void setUaResult(float uaResult) {
        this.uaResult = uaResult;
    }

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

    /**
     * Replaces any earlier text; passing null clears it.
     */
    public void setErrtext(String errtext) {
        this.errtext = errtext;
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
