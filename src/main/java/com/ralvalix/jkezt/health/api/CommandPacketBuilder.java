/*
 * Builds an 8-byte command packet from the current user's gender, height and weight, with the
 * fixed bytes 0xF1 first and 1 at index 6, and an XOR checksum last.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.configure.AppConfig;

public final class CommandPacketBuilder
{
  public static byte[] buildPacket()
  {
    byte[] packet = new byte[8];
    byte[] payload = new byte[6];
    packet[0] = -15;
    packet[1] = 0;
    if (1 == AppConfig.currentUser.getGender())
      packet[2] = 1;
    else
      packet[2] = 0;
    packet[3] = 0;
    // Height and weight are cut to their low 8 bits, so a height of 300 is sent as 44.
    packet[4] = (byte)AppConfig.currentUser.getHeight();
    packet[5] = (byte)AppConfig.currentUser.getWeight();
    packet[6] = 1;
    payload[0] = packet[1];
    payload[1] = packet[2];
    payload[2] = packet[3];
    payload[3] = packet[4];
    payload[4] = packet[5];
    payload[5] = packet[6];
    // Last byte is the XOR checksum of bytes 1..6
    int checksum = 0;
    for (int i = 0; i < payload.length; i++)
    {
      checksum ^= payload[i];
    }
    packet[7] = (byte)checksum;
    return packet;
  }
}
