package com.alvotro.app.event

/**
 * 网络监听
 */
class NetworkChangeEvent(var isConnected: Boolean) {}
