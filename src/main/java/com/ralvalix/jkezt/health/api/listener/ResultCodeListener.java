/*
 * Single-method callback that hands back an int result code.
 */
package com.ralvalix.jkezt.health.api.listener;

public interface ResultCodeListener {
    void onResult(int resultCode);
}
