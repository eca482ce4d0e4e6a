/*
 * Describes the device and app environment. Model and name default to the running device's
 * Build.MODEL and Build.PRODUCT when they are not passed.
 */
package app.model

import android.os.Build
import java.util.Locale
import java.util.TimeZone

data class DeviceInfo(
    val deviceModel: String = Build.MODEL,
    val deviceName: String = Build.PRODUCT,
    val osVersion: String,
    val appVersion: String,
    val appBuild: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val batteryLevel: Float,
    val batteryState: String,
    val locale: Locale,
    val timezone: TimeZone
)
