/*
 * Result callback of registerEcg; onError is also called when there is no network.
 */
package com.ralvalix.jkezt.health.utils;

public interface JkezRegEcgListener {
    public void onSuccess(String mechNo);

    public void onError(String msg);
}
