/*
 * Serves as the SDK's static entry point. init() stores one SdkInstance. The manager accessors,
 * login, logout and ZalrerioUi reach that instance through ensureSdkInitialized, which throws
 * IllegalStateException until init() has run. Both composables wrap their content in
 * ZalrerioTheme.
 */
package com.zalrerio.sdk.api

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.async.InAppNotificationContent
import app.bootstrap.SdkInstance
import app.theme.ZalrerioTheme
import app.ui.ZalrerioUiContent
import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.model.Environment
import com.zalrerio.sdk.api.notification.CustomerManager
import com.zalrerio.sdk.api.notification.NotificationManager
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import kotlin.jvm.JvmStatic

object ZalrerioSdk {
    /**
     * This is looked up on every access instead of cached, so callers always get the instance from
     * the most recent init().
     */
    internal val initializedSdk: SdkInstance
        get() {
            return ensureSdkInitialized()
        }

    @JvmStatic
    val notificationManager: NotificationManager
        get() = initializedSdk.notificationManager

    @JvmStatic
    val customerManager: CustomerManager
        get() = initializedSdk.customerManager

    /**
     * This is null until init() runs. The field keeps an Android Context, and the annotation
     * silences lint's warning about a static field holding one.
     */
    @SuppressLint("StaticFieldLeak")
    private var implementation: SdkInstance? = null

    @JvmStatic
    fun login() = initializedSdk.customerManager.login()

    @JvmStatic
    fun logout() = initializedSdk.customerManager.logout()

    fun init(
        context: Context,
        environment: Environment,
        enableLogging: Boolean,
        apiKey: String,
        appVersion: String,
        appVersionCode: Int,
        analyticsEventProvider: AnalyticsEventProvider?,
    ) {
        // A second init() replaces the instance; references already taken from the old one keep
        // pointing at it.
        // SdkInstance is Java, so the arguments are positional: apiKey is its sdkKey, appVersion
        // its appVersion and appVersionCode its version.
        this.implementation = SdkInstance(
            context,
            environment,
            enableLogging,
            apiKey,
            appVersion,
            appVersionCode,
            analyticsEventProvider,
        )
    }

    @Composable
    fun ZalrerioUi(
        modifier: Modifier? = Modifier,
        action: ZalrerioIntentAction?,
        onExit: () -> Unit,
    ) {
        // The result is discarded; the call is here only for its throw, so the UI fails before
        // composing if init() has not run.
        ensureSdkInitialized()
        ZalrerioTheme {
            // A null modifier falls back to the empty Modifier.
            ZalrerioUiContent(modifier ?: Modifier, action, onExit)
        }
    }

    @Composable
    fun ZalrerioInAppNotification(
        modifier: Modifier,
        data: InAppMessageData,
        onExit: () -> Unit,
    ) {
        // Unlike ZalrerioUi, this does not check that init() has run.
        ZalrerioTheme {
            InAppNotificationContent(modifier, data, onExit)
        }
    }

    /**
     * Returns the instance stored by init(); if there is none, it throws with a message telling
     * the caller to run init() first.
     */
    private fun ensureSdkInitialized(): SdkInstance =
        implementation ?: throw IllegalStateException("ZalrerioSdk is not initialized. You should call init() first")
}
