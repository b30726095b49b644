/*
 * Static entry points of the SDK. initSDK resets the current user and loads stored login info;
 * when online it also auto-registers and checks the app key. The other methods store user info,
 * bind an account, call registerEcg, toggle Bluetooth and read two values from AppConfig. None of
 * them return results directly; bindAccount and registerEcg report through listeners.
 */
package com.ralvalix.jkezt.health.utils;

import android.content.Context;

import com.ralvalix.jkezt.adapter.AccountAdapter;
import com.ralvalix.jkezt.adapter.AppKeyAdapter;
import com.ralvalix.jkezt.adapter.EcgRegisterAdapter;
import com.ralvalix.jkezt.adapter.LoginInfoAdapter;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothManagerUtil;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.UserProfile;
import com.ralvalix.jkezt.register.RegisterAdapter;
import com.ralvalix.jkezt.utils.NetworkStatus;

public class JkezAPIMain {


    /**
     * 初始化SDK
     */
    public static void initSDK(Context applicationContext, String appKey) {
        // A fresh UserProfile replaces any earlier one on every call, before login info is loaded.
        AppConfig.currentUser = new UserProfile();
        new LoginInfoAdapter(applicationContext).loadLoginInfo();
        if (NetworkStatus.isNetworkConnected(applicationContext)) {
            AccountAdapter.autoRegister(applicationContext);
        }
        // The network is tested again here. The key check result sets AppConfig.soundEnabled,
        // which gates the uploads, through ConnectStateHandler.
        if (NetworkStatus.isNetworkConnected(applicationContext))
            AppKeyAdapter.checkAppKey(applicationContext, appKey, new ConnectStateHandler());
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(Context context, int sex, int height, int age) {
        // Values are passed on without any range check.
        LoginInfoAdapter.saveLoginInfo(context, sex, height, age);
    }


    /**
     * 绑定授权账号
     */
    public static void bindAccount(Context context, JkezAPIData custData, final JkezBindListener listener) {
        // The checks run in this order, and the first failure calls onFinish(1, message) and
        // returns; with a null listener a failure returns silently. An account of "" stops at the
        // third check, while " " has length 1 and passes.
        if (custData == null) {
            if (listener != null)
                listener.onFinish(1, "数据为空");
            return;
        }
        if (custData.getAccount() == null) {
            if (listener != null)
                listener.onFinish(1, "帐号为空");
            return;
        }
        if (custData.getAccount().length() == 0) {
            if (listener != null)
                listener.onFinish(1, "帐号无效");
            return;
        }
        if (custData.getPwd() == null) {
            if (listener != null)
                listener.onFinish(1, "密码为空");
            return;
        }
        if (custData.getPwd().length() == 0) {
            if (listener != null)
                listener.onFinish(1, "密码无效");
            return;
        }
        // The network is checked last, so bad input is reported even when offline.
        if (!NetworkStatus.isNetworkConnected(context)) {
            if (listener != null)
                listener.onFinish(1, "请先检查网络");
            return;
        }
        RegisterAdapter.register(context, custData, new JkezBindCallback(listener, context, custData));
    }

    /**
     * 注册心电公司
     */
    public static void registerEcg(Context context, String id, String pwd, final JkezRegEcgListener listener) {
        // Only the network is checked; id and pwd go to EcgRegisterAdapter as given, null
        // included.
        if (!NetworkStatus.isNetworkConnected(context)) {
            if (listener != null)
                listener.onError("请检查网络");
            return;
        }
        EcgRegisterAdapter.register(id, pwd, new JkezEcgCallback(listener));
    }

    /**
     * 设置是否开启调试模式
     *
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        // The flag AppLog reads.
        AppConfig.debugMode = isDebug;
    }

    /**
     * 打开蓝牙
     */
    public static void openBluetooth() {
        BluetoothManagerUtil.enableBluetooth();
    }

    /**
     * 关闭蓝牙
     */
    public static void closeBluetooth() {
        BluetoothManagerUtil.disableBluetooth();
    }

    /**
     * 获取心电公司编号
     */
    public static String ecgMechanisMumber() {
        // Returns AppConfig.appId as stored; nothing here loads or checks it.
        return AppConfig.appId;
    }

    /**
     * 获取心电公司密码
     */
    public static String ecgMechanismPassword() {
        // Returns AppConfig.appKey as stored.
        return AppConfig.appKey;
    }
}
