/*
 * Checks the layers of BeaCraftConfig.load, each call reading afresh: defaults when no file exists
 * (then written out), values from the file, a beacraft.port system property over the file, and
 * defaults again for an unparsable file.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void defaultsThenFileThenSystemProperties() throws Exception {
        Path dir = Files.createTempDirectory("beacraft-config");
        // A fresh temporary game dir makes the first load find no config file.
        FabricLoader.getInstance().setGameDir(dir);
        Path file = dir.resolve("config/beacraft.json");
        // Cleared so a leftover property can't hide the defaults.
        System.clearProperty("beacraft.port");

        BeaCraftConfig config = BeaCraftConfig.load();
        assertEquals("127.0.0.1:8080", config.host() + ":" + config.port());
        assertTrue(Files.readString(file).contains("8080"), "missing file is written with the defaults");

        Files.writeString(file, "{\"host\":\"0.0.0.0\",\"port\":9001}");
        config = BeaCraftConfig.load();
        assertEquals("0.0.0.0:9001", config.host() + ":" + config.port());

        System.setProperty("beacraft.port", "9002");
        try {
            assertEquals(9002, BeaCraftConfig.load().port());
        } finally {
            System.clearProperty("beacraft.port");
        }

        Files.writeString(file, "{ not json");
        assertEquals(8080, BeaCraftConfig.load().port(), "an unreadable file falls back to the defaults");
    }
}
