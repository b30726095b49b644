/*
 * Serializable holder for a scale reading. Measurements are kept as Strings exactly as set, with
 * no parsing and no units, and an int type and a boolean end flag travel with them. Two static
 * eight-byte arrays are shared as constants.
 */
package com.ralvalix.jkezt.health.utils;

import java.io.Serializable;

public class BtScaleData implements Serializable
{
	/**
	 * final fixes only the reference, so every user shares these eight bytes and must not write
	 * into them.
	 */
	final public static byte[] closebuf =
		{
			(byte) 0xfd, (byte) 0x35, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x35
		};
	/**
	 * The same rule as closebuf applies: one shared eight-byte array.
	 */
	public static final byte openbuf[] =
		{
			(byte) 0xfe, 0x03, 0x01, 0x00, (byte) 0xaa, 0x19, 0x01, (byte) 0xb0
		};
	/**
	 * type and mesStr have no access modifier, so classes in this package can read and write them
	 * without going through the accessors.
	 */
	int type = 0;
	String mesStr = null;
	/**
	 * All measurement fields start null, so a getter returns null for any value that was never
	 * set, never an empty string.
	 */
	private String weight;
	private String bmi;
	private String bone;// 骨量
	private String bodyfat;// 体脂肪
	private String muscle;// 肌肉
	private String bodywater;// 水份
	private String visceralfat;// 内脏脂肪
	private String bmr;// 基础代谢
	private String protein;
	private String bodyAge;
	private String level;
	private String score;
	private String errtext;
	/**
	 * The four mode fields default to 1, while type defaults to 0.
	 */
	private int commMode = 1;
	private int fac = 1;
	private int meaMode = 1;
	private int realRec = 1;
	private String productMode;//设备类型，String类型
	private HealthMeasureState state;
	/**
	 * Starts false and is read through isIsEnd and written through setIsEnd, names that JavaBeans
	 * introspection maps to a property called isEnd.
	 */
	private boolean end;

	/**
	 * The getters for score and bodyAge sit apart from their setters, which come after setWeight.
	 */
	public String getScore()
	{
		return score;
	}

	public String getBodyAge()
	{
		return bodyAge;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getMesStr()
	{
		return mesStr;
	}

	public void setMesStr(String mesStr)
	{
		// No check on content; null is stored as given.
		this.mesStr = mesStr;
	}

	public String getProtein()
	{
		return protein;
	}

	public void setProtein(String protein)
	{
		this.protein = protein;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public void setBodyAge(String bodyAge)
	{
		this.bodyAge = bodyAge;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getBmi()
	{
		return bmi;
	}

	public void setBmi(String bmi)
	{
		this.bmi = bmi;
	}

	public String getBone()
	{
		return bone;
	}

	public void setBone(String bone)
	{
		this.bone = bone;
	}

	public String getBodyfat()
	{
		return bodyfat;
	}

	public void setBodyfat(String bodyfat)
	{
		this.bodyfat = bodyfat;
	}

	public String getMuscle()
	{
		return muscle;
	}

	public void setMuscle(String muscle)
	{
		this.muscle = muscle;
	}

	public String getBodywater()
	{
		return bodywater;
	}

	public void setBodywater(String bodywater)
	{
		this.bodywater = bodywater;
	}

	public String getVisceralfat()
	{
		return visceralfat;
	}

	public void setVisceralfat(String visceralfat)
	{
		this.visceralfat = visceralfat;
	}

	public String getBmr()
	{
		return bmr;
	}

	public void setBmr(String bmr)
	{
		this.bmr = bmr;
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

	public boolean isIsEnd()
	{
		return end;
	}

	public void setIsEnd(boolean end)
	{
		this.end = end;
	}

}
