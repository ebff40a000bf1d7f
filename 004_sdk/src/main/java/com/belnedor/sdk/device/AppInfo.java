package com.belnedor.sdk.device;

/**
 * The game's app details; the register screens hold one and read nothing from it.
 */
public class AppInfo {
}
