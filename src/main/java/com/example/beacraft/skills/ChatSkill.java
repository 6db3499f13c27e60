package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Says one line in chat, or runs it as a command when it starts with "/", and finishes at once.
 */
public class ChatSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-chat");

    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        String text = params.has("message") ? params.get("message").getAsString() : "";
        if (text.isBlank()) {
            result = "FAILURE_INVALID_ARGS";
            message = "No message given.";
            return;
        }
        // The command API takes the command without its slash.
        if (text.startsWith("/"))
            client.method_1562().method_45730(text.substring(1));
        else
            client.method_1562().method_45729(text);
        message = "Sent: " + text;
        LOGGER.info("ChatSkill: " + message);
    }

    @Override
    public void tick(class_310 client) {
    }

    @Override
    public void stop(class_310 client) {
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }
}
