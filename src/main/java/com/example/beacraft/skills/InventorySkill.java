package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1661;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * select_slot: makes hotbar slot 0-8 the selected one, so the item in it is held in the main hand.
 */
public class InventorySkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-inventory");

    private boolean finished = false;
    private String result = "SUCCESS";
    private int slot;
    private String item;
    private String message;

    @Override
    public void start(JsonObject params, class_310 client) {
        // Selecting is instant, so the skill ends on its first tick. The failure is set first so that
        // a slot that is no number (getAsInt throws) is reported as such too.
        finished = true;
        result = "FAILURE_INVALID_ARGS";
        message = "Need a hotbar slot from 0 to 8.";
        slot = params.has("slot") ? params.get("slot").getAsInt() : -1;
        if (slot < 0 || slot > 8)
            return;
        result = "SUCCESS";
        class_1661 inventory = client.field_1724.method_31548();
        inventory.field_7545 = slot;
        item = class_7923.field_41178.method_10221(inventory.method_5438(slot).method_7909()).toString();
        message = "Selected slot " + slot + " (" + item + ")";
        LOGGER.info(message);
    }

    @Override
    public void tick(class_310 client) {
    }

    @Override
    public void stop(class_310 client) {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        if (item != null) {
            json.addProperty("slot", slot);
            json.addProperty("item", item);
        }
        json.addProperty("message", message);
        return json;
    }
}
