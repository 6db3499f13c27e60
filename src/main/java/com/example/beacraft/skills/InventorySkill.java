package com.example.beacraft.skills;

import java.util.function.Predicate;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * select_slot: makes hotbar slot 0-8 the selected one, so the item in it is held in the main hand.
 * Also holds the slot helpers that the skills moving items share.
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
        item = idOf(inventory.method_5438(slot));
        message = "Selected slot " + slot + " (" + item + ")";
        LOGGER.info(message);
    }

    static String idOf(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /** Whether the stack is of the item the agent named (see SmartBlockMatcher). */
    static boolean matches(class_1799 stack, String query) {
        return !stack.method_7960() && SmartBlockMatcher.countsAs(idOf(stack), query);
    }

    /** The first slot from from to to (exclusive) whose stack passes, or -1. */
    static int find(class_1703 handler, int from, int to, Predicate<class_1799> wanted) {
        for (int i = from; i < to; i++)
            if (wanted.test(handler.method_7611(i).method_7677()))
                return i;
        return -1;
    }

    static void click(class_310 client, class_1703 handler, int slot, int button, class_1713 type) {
        client.field_1761.method_2906(handler.field_7763, slot, button, type, client.field_1724);
    }

    /**
     * Moves up to count items from one slot to another with PICKUP clicks: the stack onto the cursor, then
     * all of it (swapping with what is there) or one right click per item, and what the cursor holds back.
     */
    static void move(class_310 client, class_1703 handler, int from, int to, int count) {
        boolean all = count >= handler.method_7611(from).method_7677().method_7947();
        click(client, handler, from, 0, class_1713.field_7790);
        for (int k = 0; k < (all ? 1 : count); k++)
            click(client, handler, to, all ? 0 : 1, class_1713.field_7790);
        if (!handler.method_34255().method_7960())
            click(client, handler, from, 0, class_1713.field_7790);
    }

    /** The player's own screen, whose slots the items move in; another open screen is closed first. */
    static class_1723 ownScreen(class_310 client) {
        if (client.field_1724.field_7512 != client.field_1724.field_7498)
            client.field_1724.method_7346();
        return client.field_1724.field_7498;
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
