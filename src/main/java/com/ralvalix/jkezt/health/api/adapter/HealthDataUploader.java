/*
 * Sends one device reading at a time (BTBpData, BTBsData, BTUaData, BTCholData, BtScaleData,
 * BTTptData) to the app's server, with one static method per reading type. Every method follows
 * the same path. It returns silently unless AppConfig.soundEnabled is true, a user id is set and
 * the network is connected. It then builds an HTTPS URL from the AppConfig host and port and
 * assembles a form-style parameter string from the current user, a fresh TelephonyInfo and the
 * reading. Finally it logs the request and hands it with XmlParseParams to
 * ConnectUtils.postRequest, whose per-type listener only logs. Nothing is returned, so callers
 * cannot tell whether an upload went out.
 */
package com.ralvalix.jkezt.health.api.adapter;

import android.content.Context;
import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.DataUtils;
import com.ralvalix.jkezt.utils.DeviceInfo;
import com.ralvalix.jkezt.utils.NetworkStatus;
import com.ralvalix.jkezt.utils.TelephonyInfo;

public final class HealthDataUploader {

	public static void uploadBpData(Context context, BTBpData bp) {

		// With this flag off, or with no user id or no connection at the next check, the reading
		// is dropped with no log and no retry; every upload method repeats both guards.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		// Created on each call; it supplies imei, imsi, lac and cid for the parameters.
		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadbpdate";

		// The URL joins host and port with nothing between them, so any separator must come from
		// AppConfig.serverHttpsPort itself. Parameters are joined with '&', but only imsi is
		// percent-encoded, so every other value is appended as is.
		StringBuilder params = new StringBuilder();

		params.append("userid=" + AppConfig.currentUser.getUserId());

		String imei = telephonyInfo.getDeviceId();
		// A missing device id is sent as the literal NO, so the imei key is always present.
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);

		String imsi = telephonyInfo.getSubscriberId();
		// When the phone reports no subscriber id, the imsi stored on the current user is sent
		// instead.
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));

		// The three bp values are appended exactly as the getters return them, with no scaling;
		// unlike the bs, ua, cholesterol and temperature uploads, bp sends no mensType.
		params.append("&pcp=" + bp.getHret());
		params.append("&pdp=" + bp.getLret());
		params.append("&pm=" + bp.getHeart());

		// The bp, bs, ua, cholesterol and temperature uploads take vs from
		// DeviceInfo.getVersionName; the body composition upload uses AppConfig.versionName, and
		// the scale upload sends no vs.
		params.append("&vs=" + DeviceInfo.getVersionName(context));

		params.append("&lac=" + (telephonyInfo.getLac()));
		params.append("&cid=" + (telephonyInfo.getCid()));
		params.append("&msgType=" + bp.getCommMode());
		params.append("&voiceType=" + bp.getRealRec());
		params.append("&facilityType=" + bp.getMeaMode());
		params.append("&factory=" + (bp.getFac()));
		params.append("&facilityModel=" + (bp.getProductMode()));

		// The log prints the parameters as a query string for reading only; postRequest receives
		// them as a separate argument.
		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// Tells ConnectUtils how to read the reply: root tag success, a bpData container, and
		// createTime and id fields. Each method changes only the container tag, and every listener
		// here ignores the parsed reply.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "bpData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new BpUploadCallback());
	}

	/**
	 * 上传血糖数据到云平台
	 */
	public static void uploadBsData(final Context context, BTBsData data) {

		// Same guards as uploadBpData; the blood sugar reading is dropped silently if any of them
		// fails.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadbdsdata";

		StringBuilder params = new StringBuilder();

		params.append("userid=" + AppConfig.currentUser.getUserId());

		String imei = telephonyInfo.getDeviceId();
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);

		String imsi = telephonyInfo.getSubscriberId();
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));

		// The blood sugar value is sent unchanged, followed by a fixed mensType=0.
		params.append("&bds=" + data.getBsResult());

		// 下面是公用参数
		params.append("&mensType=0");
		params.append("&vs=" + DeviceInfo.getVersionName(context));
		params.append("&lac=" + (telephonyInfo.getLac()));
		params.append("&cid=" + (telephonyInfo.getCid()));
		params.append("&msgType=" + data.getCommMode());
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with a bdsData container and passed to BsUploadCallback.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "bdsData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new BsUploadCallback());
	}

	public static void uploadUaData(Context context, BTUaData data) {

		// Same guards as the other uploads.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadUaData";

		StringBuilder params = new StringBuilder();

		params.append("userid=" + AppConfig.currentUser.getUserId());

		String imei = telephonyInfo.getDeviceId();
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);

		String imsi = telephonyInfo.getSubscriberId();
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));

		// The value is scaled by 100 and cast, and the cast truncates toward zero: 0.356 gives
		// 35.6, which is sent as 35.
		params.append("&ua=" + (int) (data.getUaResult() * 100));

		// 下面是公用参数
		params.append("&mensType=0");
		params.append("&vs=" + DeviceInfo.getVersionName(context));
		params.append("&lac=" + (telephonyInfo.getLac()));
		params.append("&cid=" + (telephonyInfo.getCid()));
		params.append("&msgType=" + data.getCommMode());
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with a uaData container and passed to UaUploadCallback.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "uaData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new UaUploadCallback());
	}

	public static void uploadCholData(Context context, BTCholData data) {
		// Same guards as the other uploads.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadTcData";

		StringBuilder params = new StringBuilder();

		params.append("userid=" + AppConfig.currentUser.getUserId());

		String imei = telephonyInfo.getDeviceId();
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);

		String imsi = telephonyInfo.getSubscriberId();
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));

		// Each lipid value goes through formatTwoDecimals, then back through toFloat, then is
		// multiplied by 100 and cast to int. The cast truncates, so a float product of 456.99997
		// is sent as 456, not 457. The apoplexy key is filled from getTcHdlResult.
		params.append("&tc=" + (int) (DataUtils.toFloat(DataUtils.formatTwoDecimals(data.getCholResult())) * 100));
		params.append("&hdl=" + (int) (DataUtils.toFloat(DataUtils.formatTwoDecimals(data.getCholHdlResult())) * 100));
		params.append("&ldl=" + (int) (DataUtils.toFloat(DataUtils.formatTwoDecimals(data.getCholLdlResult())) * 100));
		params.append("&apoplexy=" + (int) (DataUtils.toFloat(DataUtils.formatTwoDecimals(data.getTcHdlResult())) * 100));
		params.append("&tg=" + (int) (DataUtils.toFloat(DataUtils.formatTwoDecimals(data.getTrigResult())) * 100));

		// 下面是公用参数
		params.append("&mensType=0");
		params.append("&vs=" + DeviceInfo.getVersionName(context));
		params.append("&lac=" + (telephonyInfo.getLac()));
		params.append("&cid=" + (telephonyInfo.getCid()));
		params.append("&msgType=" + data.getCommMode());
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with a tcData container and passed to TcUploadCallback.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "tcData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new TcUploadCallback());
	}

	/**
	 * 上传人体秤数据
	 * @param context
	 * @param data
	 */
	public static void uploadScaleData(Context context, BtScaleData data) {

		// Same guards as the other uploads.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadelsdata";

		// Unlike the other uploads, this one names the user key id instead of userid and sends
		// type=1. It takes height, sex and age from the current user profile rather than from the
		// reading. Weight is parsed with DataUtils.toFloat, scaled by 100 and truncated, so 62.35
		// goes out as 6235.
		StringBuilder params = new StringBuilder();

		// 获取uri对应参数
		// 用户账号编号
		params.append("id=" + AppConfig.currentUser.getUserId());
		// 获取手机imei编码
		String imei = telephonyInfo.getDeviceId();
		// A missing device id is sent as NO.
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);
		// 获取手机标识编码
		String imsi = telephonyInfo.getSubscriberId();
		// Falls back to the stored user imsi when the phone reports none.
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));
		// 记录类型
		params.append("&type=" + 1);
		// 体重
		params.append("&weight=" + ((int)(DataUtils.toFloat(data.getWeight())*100)));
		// 身高
		params.append("&height=" + AppConfig.currentUser.getHeight());
		// 性别
		params.append("&sex=" + AppConfig.currentUser.getSex());
		// 年龄
		params.append("&age=" + AppConfig.currentUser.getAge());
		// lac
		params.append("&lac=" + telephonyInfo.getLac());
		// cid
		params.append("&cid=" + telephonyInfo.getCid());

		// 下面是公用参数
		params.append("&msgType=" + data.getCommMode());
		// This upload appends neither mensType nor vs.
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with an esData container, the same one the body composition upload
		// uses.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "esData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new ScaleUploadCallback());
	}

	/**
	 * 上传人体秤数据
	 * @param context
	 * @param data
	 */
	public static void uploadBodyCompositionData(Context context, BtScaleData data) {

		// Same guards as the other uploads.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadelsdata";

		// Posts to the same endpoint as uploadScaleData and is told apart only by type=2. Bone,
		// fat, muscle and water are each scaled by 100 and truncated. Visceral fat and bmr are
		// sent as returned.
		StringBuilder params = new StringBuilder();

		// 获取uri对应参数
		// 用户账号编号
		params.append("id=" + AppConfig.currentUser.getUserId());
		// 获取手机imei编码
		String imei = telephonyInfo.getDeviceId();
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);
		// 获取手机标识编码
		String imsi = telephonyInfo.getSubscriberId();
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));
		// 记录类型
		params.append("&type=" + 2);
		// 体重
		params.append("&weight=" + ((int)(DataUtils.toFloat(data.getWeight())*100)));
		// 骨骼质量（保留数据的2位小数的实际值乘以100）
		params.append("&skeleton=" + ((int)(DataUtils.toFloat(data.getBone())*100)));
		// 脂肪率（保留数据的2位小数的实际值乘以100）
		params.append("&fat=" + ((int)(DataUtils.toFloat(data.getBodyfat())*100)));
		// 肌肉率（保留数据的2位小数的实际值乘以100）
		params.append("&muscle=" + ((int)(DataUtils.toFloat(data.getMuscle())*100)));
		// 水分率（保留数据的2位小数的实际值乘以100）
		params.append("&moisture=" + ((int)(DataUtils.toFloat(data.getBodywater())*100)));
		// 内脏脂肪等级
		params.append("&visceralFat=" + data.getVisceralfat());
		// 基础代谢
		params.append("&bmr=" + data.getBmr());
		// app版本
		params.append("&vs=" + AppConfig.versionName);
		// 测量机器标识码
		params.append("&cmid=" + AppConfig.hardwareCode);
		// cmid and csid are whatever AppConfig holds when this call runs.
		params.append("&csid=" + AppConfig.firmwareCode);
		// 以下是隐含参数
		// 身高
		params.append("&height=" + AppConfig.currentUser.getHeight());
		// 性别
		params.append("&sex=" + AppConfig.currentUser.getSex());
		// 年龄
		params.append("&age=" + AppConfig.currentUser.getAge());
		// lac
		params.append("&lac=" + telephonyInfo.getLac());
		// cid
		params.append("&cid=" + telephonyInfo.getCid());
		// 身体年龄
		if (data.getBodyAge() == null) {
			// A null body age is written back to the caller's data object as "0" before 0 is sent,
			// so getBodyAge no longer returns null after this call; score and protein below behave
			// the same way.
			data.setBodyAge("0");
			params.append("&physicalAge=" + 0);
		} else {
			// A non-null body age is sent as its text, unscaled, and so is the health score.
			params.append("&physicalAge=" + data.getBodyAge());
		}
		// 健康分
		if (data.getScore() == null) {
			data.setScore("0");
			params.append("&healthScore=" + 0);
		} else {
			params.append("&healthScore=" + data.getScore());
		}
		// 蛋白质（保留数据的2位小数的实际值乘以100）
		if (data.getProtein() == null) {
			data.setProtein("0");
			params.append("&protein=" + 0);
		} else {
			// Protein is the only one of these three values that is scaled by 100 and truncated,
			// so 18.45 goes out as 1845.
			params.append("&protein=" + ((int)(DataUtils.toFloat(data.getProtein())*100)));
		}

		// 下面是公用参数
		params.append("&msgType=" + data.getCommMode());
		// Shared device parameters follow; as in the scale upload, no mensType is appended.
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with an esData container and passed to FatDataUploadListener.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "esData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new FatDataUploadListener());
	}

	public static void uploadTptData(Context context, BTTptData data) {

		// Same guards as the other uploads.
		if (!AppConfig.soundEnabled) {
			return;
		}

		if (AppConfig.currentUser.getUserId() == null
				|| !NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo(context);

		// 获取数据并记录到服务器
		String uploadUrl = "https://" + AppConfig.serverHost
				+ AppConfig.serverHttpsPort + "/jkezapp/uploadEtgData";

		StringBuilder params = new StringBuilder();

		params.append("userid=" + AppConfig.currentUser.getUserId());

		String imei = telephonyInfo.getDeviceId();
		imei = imei == null ? "NO" : imei;
		params.append("&imei=" + imei);

		String imsi = telephonyInfo.getSubscriberId();
		imsi = imsi == null ? AppConfig.currentUser.getImsi() : imsi;
		params.append("&imsi=" + Uri.encode(imsi));

		// Temperature is scaled by 10, not 100, and truncated: 36.5 gives 365, and 36.57 also
		// gives 365.
		params.append("&etg=" + (int) (data.getBody_temperature() * 10));

		// 下面是公用参数
		params.append("&mensType=0");
		params.append("&vs=" + DeviceInfo.getVersionName(context));
		params.append("&lac=" + (telephonyInfo.getLac()));
		params.append("&cid=" + (telephonyInfo.getCid()));
		params.append("&msgType=" + data.getCommMode());
		params.append("&voiceType=" + data.getRealRec());
		params.append("&facilityType=" + data.getMeaMode());
		params.append("&factory=" + (data.getFac()));
		params.append("&facilityModel=" + (data.getProductMode()));

		AppLog.log("HealthApiAdapter", "URL:" + uploadUrl + "?"
				+ params.toString());

		// The reply is read with an etgData container and passed to TptDataUploadListener.
		XmlParseParams parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "etgData" });
		parseParams.setFieldTags(new String[] { "createTime", "id" });
		parseParams.setRootTag("success");

		// 发起请求
		ConnectUtils.postRequest(uploadUrl, params.toString(), parseParams,
				new TptDataUploadListener());

	}

}
