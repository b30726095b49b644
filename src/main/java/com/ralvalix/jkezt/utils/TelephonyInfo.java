/*
 * Reads device and cell identifiers from the telephony service and treats every failure as a soft
 * one: IDs fall back to NO, and location codes fall back to 0. The constructor decides once
 * whether the network counts as CDMA and stores the matching cell location. getLac and getCid then
 * read from that stored object.
 */
package com.ralvalix.jkezt.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class TelephonyInfo {

	private TelephonyManager telephonyManager;
	
	private GsmCellLocation gsmLocation;
	
	private CdmaCellLocation cdmaLocation;
	
	// 1 marks a CDMA network, anything else is read as GSM
	private int phoneType = TelephonyManager.PHONE_TYPE_NONE;
	
	public TelephonyInfo(Context context) {
		
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		phoneType = TelephonyManager.PHONE_TYPE_NONE;
		
		String netcode = getNetworkOperatorCode();

		if (netcode != null) {
			// The operator string is cut after its first three characters; for example, 46003
			// leaves 03, which parses to 3 and selects CDMA.
			if ( Integer.parseInt(netcode) == 3 ||  Integer.parseInt(netcode) == 5 ) {
				this.phoneType = 1;
				try {
					cdmaLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
				} catch (Exception e) {
					cdmaLocation = null;
				}
				return;
			}
		}
		
		try {
			gsmLocation = (GsmCellLocation) telephonyManager.getCellLocation();
		} catch (Exception e) {
			gsmLocation = null;
		}
		
	}
	
	private int getSimState() {
		int simState = TelephonyManager.SIM_STATE_UNKNOWN;
		try {
			simState = telephonyManager.getSimState();
		} catch (Exception e) {
			simState = TelephonyManager.SIM_STATE_UNKNOWN;
		}
		return simState;
	}
	
	public final String getDeviceId() {
		String imei = "NO";
		try {
			// NO appears only when the call throws; a null from the service is returned as null,
			// and RegisterAdapter replaces it.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			imei = "NO";
		}
		return imei;
	}

	public final String getSubscriberId() {
		String imsi = "NO";
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			imsi = "NO";
		}
		return imsi;
	}

	public final int getLac() {
		int lac = 0;
		try {
			// A missing SIM gives 0, and so does an unset location, since the null dereference is
			// caught; for example, no cell fix on GSM makes getLac return 0.
			if (getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				if (this.phoneType == 1) {
					lac = cdmaLocation.getNetworkId();
				} else {
					lac = gsmLocation.getLac();
				}
			}
		} catch (Exception e) {
			lac = 0;
		}
		return lac;
	}

	public final int getCid() {
		int cid = 0;
		try {
			if (getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				if (this.phoneType == 1) {
					cid = cdmaLocation.getBaseStationId();
				} else {	
					cid = gsmLocation.getCid();
				}
			}
		} catch (Exception e) {
			cid = 0;
		}
		return cid;
	}
	
	private String getNetworkOperatorCode() {
		String code = null;
		try {
			code = telephonyManager.getNetworkOperator().substring(3);
		} catch (Exception e) {
			code = null;
		}
		return code;
	}
	
}
