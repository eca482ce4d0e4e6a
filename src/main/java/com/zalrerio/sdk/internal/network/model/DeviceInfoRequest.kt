package com.zalrerio.sdk.internal.network.model

import kotlinx.serialization.Serializable

/**
 * Solicitud con la información del dispositivo.
 */
@Serializable
data class DeviceInfoRequest(
    val deviceModel: String,
    val deviceName: String,
    val osVersion: String,
    val appVersion: String,
    val appBuild: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val batteryLevel: Float,
    val batteryState: String,
    val locale: String,
    val timezone: String,
)
