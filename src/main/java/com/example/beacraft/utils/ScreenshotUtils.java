package com.example.beacraft.utils;

import com.example.beacraft.SimpleWebSocketServer;
import com.google.gson.JsonObject;

import java.util.Base64;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Sends what the player sees to the agent as a Base64 PNG. */
public final class ScreenshotUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-screenshot");

    private ScreenshotUtils() {}

    /** Captures the framebuffer; must run on the game thread, where ActionManager handles commands. */
    public static void captureAndBroadcast(class_310 client, SimpleWebSocketServer server) {
        JsonObject json = new JsonObject();
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            json.addProperty("type", "screenshot");
            json.addProperty("format", "png");
            json.addProperty("width", image.method_4307());
            json.addProperty("height", image.method_4323());
            json.addProperty("data", Base64.getEncoder().encodeToString(image.method_24036()));
        } catch (Exception e) {
            LOGGER.error("Screenshot failed", e);
            // Answered like any other refused action, so the agent isn't left waiting.
            json = new JsonObject();
            json.addProperty("status", "FINISHED");
            json.addProperty("action", "request_screenshot");
            json.addProperty("result", "FAILURE_SCREENSHOT");
            json.addProperty("message", "Screenshot failed: " + e.getMessage());
        }
        server.broadcast(json.toString());
    }
}
