/*
 * Serializable holder for one BS reading. The dispatchers read only type and write errtext or
 * meaProcess before passing the object to the listener.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTBsData implements Serializable {
    private String errtext;
    /**
     * BsResultDispatcher treats 0 as a result to upload, 6, 8 and 9 as errors, 10 to 12 as ignored
     * and the rest as progress; BpMeasureController.dispatchBsData uses 1 and 2 as errors instead.
     */
    private int type = 0;
    /**
     * Defaults to 0.0f, a value that an unset result shares with a reading of zero.
     */
    private float bsResult;
    /**
     * Set from YiChengBtAnalyzer.getStatusText only on the progress path, so it can still be null
     * on a result or an error.
     */
    private String meaProcess;
    private int commMode = 1;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    private String productMode;//设备类型，String类型
    private HealthMeasureState state;


    public float getBsResult() {
        return bsResult;
    }

    public void setBsResult(float bsResult) {
        this.bsResult = bsResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getMeaProcess() {
        return meaProcess;
    }

    public void setMeaProcess(String meaProcess) {
        this.meaProcess = meaProcess;
    }
}
