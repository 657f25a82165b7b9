/*
 * Robolectric test of DeviceInfoActivity. It fixes the build fields, the data partition size, the
 * screen qualifiers and two sensors, then checks the texts the screen shows and its back button to
 * SettingActivity. A second test checks the static size formatter and the byte formatter directly.
 * Its expected RAM text is computed from the host's /proc/meminfo by the same rule the screen
 * follows.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.app;
import static com.selsalio.coolmaster.coolerapp.cooling.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /**
     * Creates a shadow sensor of the given type and name and registers it with the app's
     * SensorManager, so the screen's sensor list finds it.
     */
    private static void addSensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        ((ShadowSensor) Shadow.extract(sensor)).setName(name);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsDeviceFactsAndSensorsAndGoesBackToSettings() {
        ShadowBuild.setBrand("TestBrand");
        ShadowBuild.setModel("TM-1");
        ShadowBuild.setVersionRelease("15");
        // The primary ABI is shown; the secondary one is often empty.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "test-abi");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "");
        // 15625000 blocks of 4096 bytes: 64000000000 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15625000, 0, 0);
        addSensor(Sensor.TYPE_ACCELEROMETER, "Test Accelerometer");
        addSensor(Sensor.TYPE_LIGHT, "Test Light");

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("TestBrand", text(activity, R.id.brand_desc));
        assertEquals("TM-1", text(activity, R.id.model_desc));
        assertEquals("test-abi", text(activity, R.id.cpu_desc));
        assertEquals("15", text(activity, R.id.version_desc));
        assertEquals("61GB", text(activity, R.id.stroge_desc));
        assertEquals("1280X720", text(activity, R.id.screen_desc));
        assertEquals(true, text(activity, R.id.ram_desc).matches("[\\d.]+ [KMGT]B"));
        ListView sensors = activity.findViewById(R.id.sensor_list);
        // The two sensors appear in the order they were added, so index 1 is the light sensor.
        assertEquals(2, sensors.getAdapter().getCount());
        assertEquals("Test Light", ((TextView) sensors.getAdapter().getView(1, null, sensors)
                .findViewById(android.R.id.text1)).getText().toString());

        activity.findViewById(R.id.deviceInfo_backlay).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void sizeAndRamTexts() throws IOException {
        // formatSize: divides by 1024 at most twice, groups digits by threes.
        assertEquals("1,023", DeviceInfoActivity.formatSize(1023));
        // Exactly 1024 divides once to 1, while 1024² − 1 divides once to 1023.99…, which shows
        // only its whole part.
        assertEquals("1", DeviceInfoActivity.formatSize(1024));
        assertEquals("1,023", DeviceInfoActivity.formatSize(1024L * 1024 - 1));
        assertEquals("1", DeviceInfoActivity.formatSize(1024L * 1024));
        assertEquals("5,120", DeviceInfoActivity.formatSize(5L << 30));
        // Even far above a gigabyte the value divides only twice, so 1234567 << 20 comes back as
        // 1234567.
        assertEquals("1,234,567", DeviceInfoActivity.formatSize(1234567L << 20));

        // The activity is only constructed, not set up, so bytesIntoHumanReadable works without
        // onCreate having run.
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).get();
        assertEquals("1023 B", activity.bytesIntoHumanReadable(1023));
        assertEquals("1 KB", activity.bytesIntoHumanReadable(1024));
        assertEquals("1023 KB", activity.bytesIntoHumanReadable((1L << 20) - 1));
        assertEquals("1 MB", activity.bytesIntoHumanReadable(1L << 20));
        assertEquals("1023 MB", activity.bytesIntoHumanReadable((1L << 30) - 1));
        assertEquals("1 GB", activity.bytesIntoHumanReadable(1L << 30));
        assertEquals("1023 GB", activity.bytesIntoHumanReadable((1L << 40) - 1));
        assertEquals("1 TB", activity.bytesIntoHumanReadable(1L << 40));
        // Negative input falls through every threshold and ends in "Bytes", not "B".
        assertEquals("-5 Bytes", activity.bytesIntoHumanReadable(-5));

        // RAM: the first line of /proc/meminfo in kB, in the largest unit that is above 1.
        String first;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            first = reader.readLine();
        }
        // Every non-digit is stripped, so a line such as "MemTotal: 16384 kB" gives 16384.
        double value = Double.parseDouble(first.replaceAll("\\D+", ""));
        String[] units = {" KB", " MB", " GB", " TB"};
        int unit = 0;
        // At most three divisions, so TB is the top unit. 16384 kB divides once to 16, and 16 /
        // 1024 is not above 1, so the loop stops at "16 MB".
        while (unit < 3 && value / 1024 > 1) {
            value /= 1024;
            unit++;
        }
        // "#.##" keeps up to two decimals and drops trailing zeros, so 16.0 prints as "16".
        assertEquals(new DecimalFormat("#.##").format(value) + units[unit], DeviceInfoActivity.getTotalRAM());
    }
}
