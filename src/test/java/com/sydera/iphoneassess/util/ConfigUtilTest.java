/*
 * Checks that ConfigUtil returns each kind of value (string, boolean, int, long) stored under a
 * key, and gives empty defaults for keys never stored.
 */
package com.sydera.iphoneassess.util;

import com.sydera.iphoneassess.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigUtilTest extends AppTestBase {

    @Test
    public void keepsWhatWasPut() {
        ConfigUtil.putString("uid", "42");
        ConfigUtil.putBoolean("isFirstC", true);
        ConfigUtil.putInt("updataCount", 3);
        ConfigUtil.putLong("lastData", 259200001L);

        assertEquals("42", ConfigUtil.getString("uid"));
        assertTrue(ConfigUtil.getBoolean("isFirstC"));
        assertEquals(3, ConfigUtil.getInt("updataCount"));
        assertEquals(259200001L, ConfigUtil.getLong("lastData"));
    }

    @Test
    public void missingKeysGiveEmptyValues() {
        // A missing string key must read as an empty string, not null.
        assertEquals("", ConfigUtil.getString("crc"));
        assertFalse(ConfigUtil.getBoolean("useBaidu"));
        assertEquals(0, ConfigUtil.getInt("crackCount"));
        // lastData reads 0 here although keepsWhatWasPut stores it, so this relies on Robolectric
        // giving each test fresh preferences.
        assertEquals(0L, ConfigUtil.getLong("lastData"));
    }
}
