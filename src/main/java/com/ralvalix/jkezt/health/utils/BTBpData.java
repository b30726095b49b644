/*
 * Serializable holder for one BP reading, filled through setters and read by BpMeasureController
 * and TimeoutHandler. Only type drives behavior there: 1 restarts the 3 s timeout, 2 cancels it
 * and uploads the reading, and other values are ignored.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTBpData implements Serializable {
    /**
     * TimeoutHandler replaces any earlier text here when the timeout fires.
     */
    private String errtext;
    /**
     * Numeric readings default to 0, so an unset value looks the same as a measured 0.
     */
    private int hret = 0;
    private int lret = 0;
    private int heart = 0;
    private int pressure = 0;
    /**
     * No range check here; dispatchBpData compares only against 1 and 2.
     */
    private int type = 0; // 2:结束 1：过程
    private int err = 0;
    /**
     * These four mode fields default to 1 rather than 0.
     */
    private int commMode = 1;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    private String productMode;//设备类型，String类型
    /**
     * Dispatch passes a state to the listener as a separate argument and leaves this field
     * unchanged.
     */
    private HealthMeasureState state;

    public int getHret() {
        return hret;
    }

    public void setHret(int hret) {
        this.hret = hret;
    }

    public int getLret() {
        return lret;
    }

    public void setLret(int lret) {
        this.lret = lret;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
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

}
