/*
 * Serializable holder for a reading with five float results. Four of them come with their own int
 * type and error text, grouped by name: cholHdlResult with hdlType and cholHdlErrtext,
 * cholLdlResult with ldlType and cholLdlErrtext, trigResult with trigType and trigErrtext,
 * tcHdlResult with tcHdlType and tcHdlHdlErrtext. cholResult has no such pair, leaving only the
 * top-level type and errtext. Nothing here checks that a type matches its result, so callers must
 * set both together.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BTCholData implements Serializable {
    private String errtext;
    /**
     * All results default to 0.0f, so a result that was never set reads as zero.
     */
    private float cholResult;
    private float cholHdlResult;
    private float cholLdlResult;
    private float tcHdlResult;
    private float trigResult;
    /**
     * Each per-result type starts at 12, not 0 like type and meaType, so an untouched sub-result
     * can be told apart from one explicitly set to 0.
     */
    private int hdlType = 12;
    private int ldlType = 12;
    private int trigType = 12;
    private int tcHdlType = 12;
    private String cholHdlErrtext;//表示错误信息
    private String cholLdlErrtext;
    private String trigErrtext;
    /**
     * The accessors repeat Hdl as getTcHdlHdlErrtext and setTcHdlHdlErrtext, and callers must use
     * those spellings.
     */
    private String tcHdlHdlErrtext;
    /**
     * Left without an initializer, so it starts at 0, the same as meaType.
     */
    private int type;
    /**
     * Null until set; no unit conversion is applied to the float results.
     */
    private String unit;
    private int meaType = 0;
    private int commMode = 1;
    private int fac = 1;
    private int meaMode = 1;
    private int realRec = 1;
    private String productMode;//设备类型，String类型
    private HealthMeasureState state;

    /**
     * The getters for the four per-result types and error texts come first and their setters
     * further down; every field has both a getter and a setter.
     */
    public int getHdlType() {
        return hdlType;
    }

    public int getLdlType() {
        return ldlType;
    }

    public int getTrigType() {
        return trigType;
    }

    public int getTcHdlType() {
        return tcHdlType;
    }

    public String getCholHdlErrtext() {
        return cholHdlErrtext;
    }

    public String getCholLdlErrtext() {
        return cholLdlErrtext;
    }

    public String getTcHdlHdlErrtext() {
        return tcHdlHdlErrtext;
    }

    public String getTrigErrtext() {
        return trigErrtext;
    }

    public void setHdlType(int hdlType) {
        this.hdlType = hdlType;
    }

    public void setLdlType(int ldlType) {
        this.ldlType = ldlType;
    }

    public void setTrigType(int trigType) {
        this.trigType = trigType;
    }

    public void setTcHdlType(int tcHdlType) {
        this.tcHdlType = tcHdlType;
    }

    public float getTcHdlResult() {
        return tcHdlResult;
    }

    public float getCholHdlResult() {
        return cholHdlResult;
    }

    public float getCholLdlResult() {
        return cholLdlResult;
    }

    public void setCholHdlErrtext(String cholHdlErrtext) {
        this.cholHdlErrtext = cholHdlErrtext;
    }

    public void setCholLdlErrtext(String cholLdlErrtext) {
        this.cholLdlErrtext = cholLdlErrtext;
    }

    public void setTcHdlHdlErrtext(String tcHdlHdlErrtext) {
        this.tcHdlHdlErrtext = tcHdlHdlErrtext;
    }

    public void setTrigErrtext(String trigErrtext) {
        this.trigErrtext = trigErrtext;
    }

    public float getTrigResult() {
        return trigResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCholResult() {
        return cholResult;
    }

    /**
     * Writes only the float; type and errtext keep their previous values.
     */
    public void setCholResult(float cholResult) {
        this.cholResult = cholResult;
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

    /**
     * Sets only the value; tcHdlType stays 12 unless setTcHdlType is also called.
     */
    public void setTcHdlResult(float tcHdlResult) {
        this.tcHdlResult = tcHdlResult;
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

    public void setCholHdlResult(float cholHdlResult) {
        this.cholHdlResult = cholHdlResult;
    }

    public void setCholLdlResult(float cholLdlResult) {
        this.cholLdlResult = cholLdlResult;
    }

    public void setTrigResult(float trigResult) {
        this.trigResult = trigResult;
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
