/*
 * Builds the network device-info request from a DeviceInfo. Model and product come from the
 * running device's Build fields rather than from the argument. The locale is sent as a BCP 47 tag
 * such as "en-US", and the timezone as its ID.
 */
package app.mapper;

import android.os.Build;

import com.zalrerio.sdk.internal.network.model.DeviceInfoRequest;

import app.model.DeviceInfo;

public final class DeviceInfoMapper {

    public static DeviceInfoRequest toDeviceInfoRequest(DeviceInfo deviceInfo) {

        return new DeviceInfoRequest(Build.MODEL, Build.PRODUCT, deviceInfo.getOsVersion(), deviceInfo.getAppVersion(),
                deviceInfo.getAppBuild(), deviceInfo.getScreenWidth(), deviceInfo.getScreenHeight(),
                deviceInfo.getBatteryLevel(), deviceInfo.getBatteryState(),
                deviceInfo.getLocale().toLanguageTag(),
                deviceInfo.getTimezone().getID());
    }
}
