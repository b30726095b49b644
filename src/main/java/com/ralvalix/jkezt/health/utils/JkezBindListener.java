package com.ralvalix.jkezt.health.utils;

/**
 * bindAccount itself reports only code 1. Any other code comes through JkezBindCallback.
 */
public interface JkezBindListener {
    /**
     * @param i 结果码，1表示失败
     * @param s 失败的信息
     */
    public void onFinish(int i, String s);
}
