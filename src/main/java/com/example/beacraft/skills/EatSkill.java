package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * eat_food: brings the named food, or the one that restores most, into the selected hotbar slot and
 * holds the use key until the food level rises. Also run by AutoEatManager.
 */
public class EatSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-eat");

    private boolean finished = false;
    private String result = "SUCCESS";
    private String itemQuery, food, message;
    private int foodBefore = -1, foodLevel, ticks;

    @Override
    public void start(JsonObject params, class_310 client) {
        itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        LOGGER.info("Starting EatSkill. Food: " + (itemQuery != null ? itemQuery : "best"));
    }

    /** The PlayerScreenHandler slot (9-44) of the matching food that restores most, or -1. */
    public static int findFood(class_1723 handler, String query) {
        int best = -1, bestHunger = -1;
        for (int i = 9; i <= 44; i++) {
            class_1799 s = handler.method_7611(i).method_7677();
            if (s.method_7960() || !s.method_7909().method_19263())
                continue;
            int hunger = s.method_7909().method_19264().method_19230();
            if ((query == null || InventorySkill.matches(s, query)) && hunger > bestHunger) {
                best = i;
                bestHunger = hunger;
            }
        }
        return best;
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;
        foodLevel = client.field_1724.method_7344().method_7586();
        if (foodBefore < 0) {
            if (foodLevel >= 20) {
                fail("FAILURE_NOT_HUNGRY", "Not hungry: the food level is full.");
                return;
            }
            class_1723 handler = InventorySkill.ownScreen(client);
            int slot = findFood(handler, itemQuery);
            if (slot < 0) {
                fail("FAILURE_NO_FOOD", "No " + (itemQuery != null ? itemQuery : "food") + " in the inventory.");
                return;
            }
            food = InventorySkill.idOf(handler.method_7611(slot).method_7677());
            int selected = client.field_1724.method_31548().field_7545;
            if (slot != 36 + selected)
                InventorySkill.click(client, handler, slot, selected, class_1713.field_7791);
            foodBefore = foodLevel;
            // The game keeps eating while the use key is held and stops when it is let go.
            client.field_1690.field_1904.method_23481(true);
            client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
            return;
        }
        if (foodLevel > foodBefore) {
            finished = true;
            message = "Ate " + food + ", food level " + foodLevel;
            LOGGER.info(message);
        } else if (++ticks > 60) { // eating takes 32 ticks; the rise may reach the client a little later
            fail("FAILURE_NOT_EATEN", "Couldn't eat " + food + ".");
        }
    }

    private void fail(String code, String why) {
        result = code;
        message = why;
        finished = true;
        LOGGER.info(why);
    }

    @Override
    public void stop(class_310 client) {
        finished = true;
        // A held use key makes the game take another bite once one ends: release it and cancel a bite begun.
        client.field_1690.field_1904.method_23481(false);
        if (client.field_1724 != null && client.field_1724.method_6115())
            client.field_1761.method_2897(client.field_1724);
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
        json.addProperty("food", food);
        json.addProperty("food_level", foodLevel);
        json.addProperty("message", message);
        return json;
    }
}
