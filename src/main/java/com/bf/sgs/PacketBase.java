package com.bf.sgs;

/**
 * Base type of an outgoing game message object; GameTable.SendPacket(PacketBase) takes one.
 */
public abstract class PacketBase {
}
