package app;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Shared test helper: sets up MicroEmulator's headless device once per JVM, the way
 * org.microemu.app.Headless does before it starts a MIDlet (default device, RMS in memory), so that
 * RecordStore, Connector and Display work in a unit test.
 */
public final class HeadlessDevice {
    private static Common emulator;

    public static synchronized Common init() throws Exception {
        if (emulator == null) {
            Headless headless = new Headless();
            Field f = Headless.class.getDeclaredField("emulator");
            f.setAccessible(true);
            Common common = (Common) f.get(headless);
            List params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            common.initParams(params, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            emulator = common;
        }
        return emulator;
    }

    /** Drops every record store, so each test starts with an empty RMS. */
    public static void clearRms() throws Exception {
        init().getRecordStoreManager().deleteStores();
    }
}
