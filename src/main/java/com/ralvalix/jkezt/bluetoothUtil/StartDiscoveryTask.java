package com.ralvalix.jkezt.bluetoothUtil;

/** Posted by ControlReceiver one second after ACTION_START_DISCOVERY: starts classic discovery. */
final class StartDiscoveryTask implements Runnable {
  final ControlReceiver receiver;

  StartDiscoveryTask(ControlReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public final void run() {
    if (BluetoothClientService.defaultAdapter != null) {
      BluetoothClientService.defaultAdapter.startDiscovery();
    }
  }
}
