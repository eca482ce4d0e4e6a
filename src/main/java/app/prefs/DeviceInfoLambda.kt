/*
 * Builds a DeviceInfo snapshot from build constants, display metrics, the sticky battery
 * broadcast, the current locale and the default time zone, read through the app context held by
 * SdkConfig.
 */
package app.prefs

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import app.model.DeviceInfo
import java.util.TimeZone

internal class DeviceInfoLambda(private val source: SdkConfig) {

    suspend fun invoke(): DeviceInfo {
        val deviceModel: String = Build.MODEL
        val deviceProduct: String = Build.PRODUCT
        val osVersion = Build.VERSION.SDK_INT
        val screenWidth = source.appContext.resources.displayMetrics.widthPixels
        val screenHeight = source.appContext.resources.displayMetrics.heightPixels
        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, which can be null.
        val batteryIntent = source.appContext.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // -1 marks a missing extra, for example level 45 with scale 100 gives 45.0, while a
        // missing level or scale gives -1.
        val batteryPercentage = if (level != -1 && scale != -1) level / scale.toFloat() * 100f else -1f

        // A null intent or missing status reaches else and reads as Unknown.
        val chargingState = when (batteryIntent?.getIntExtra(
            BatteryManager.EXTRA_STATUS,
            -1
        )) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not Charging"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
            else -> "Unknown"
        }

        // Configuration.locales exists from API 24 (N), and older versions fall back to the
        // deprecated single locale field.
        val currentLocale = if (osVersion >= Build.VERSION_CODES.N) {
            source.appContext.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION") source.appContext.resources.configuration.locale
        }

        val timeZone = TimeZone.getDefault()

        return DeviceInfo(
            osVersion = osVersion.toString(),
            // appVersion holds the host's versionName and version its versionCode.
            appVersion = source.appVersion,
            appBuild = source.version.toString(),
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            batteryLevel = batteryPercentage,
            batteryState = chargingState,
            locale = currentLocale,
            timezone = timeZone
        )
    }
}
