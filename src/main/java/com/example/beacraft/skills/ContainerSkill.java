/*
 * Moves items between the player's inventory and a chest over several ticks. The first tick clicks
 * the chest open, and later ticks wait up to 20 ticks for a chest screen, then make the whole
 * transfer in a single tick. The transfer walks the slots on the source side, shift-clicking whole
 * stacks, or splitting a stack into an empty slot on the other side when count asks for only part
 * of it. After each click it reads the slot again to see how much really left, which sets the
 * moved total and whether the destination ran out of room.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * store_item / retrieve_item (param "mode"): opens the chest at x/y/z, else the nearest within reach,
 * and moves the matching stacks (all items when none is named) into it or out of it by slot clicks.
 */
public class ContainerSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-container");
    private static final double REACH = 4.5;

    private boolean finished = false;
    private String result = "SUCCESS";
    private boolean store, opened;
    private String itemQuery, message;
    private int count, waitTicks, moved;
    private class_2338 target;

    @Override
    public void start(JsonObject params, class_310 client) {
        // Any mode other than "store", including none, retrieves.
        store = params.has("mode") && "store".equals(params.get("mode").getAsString());
        itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        // 0 or no count moves every match, as in DiscardSkill.
        count = params.has("count") ? Math.max(0, params.get("count").getAsInt()) : 0;
        // A chest position is used only when all three coordinates are present; otherwise open
        // searches for the nearest chest.
        target = params.has("x") && params.has("y") && params.has("z") ? new class_2338(
                params.get("x").getAsInt(), params.get("y").getAsInt(), params.get("z").getAsInt()) : null;
        LOGGER.info("Starting ContainerSkill: " + params.get("mode") + " " + itemQuery);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;
        // opened turns true once the use click is sent; the chest screen arrives later, so later
        // ticks check the screen type instead.
        if (!opened)
            open(client);
        else if (client.field_1724.field_7512 instanceof class_1707 handler)
            move(client, handler);
        else if (++waitTicks > 20) // the server opens the screen, which may take a few ticks
            fail("FAILURE_NO_CONTAINER", "The block there opened no chest.");
    }

    private void open(class_310 client) {
        // Without x/y/z: the nearest chest (trapped and ender chests too).
        if (target == null)
            target = InteractBlockSkill.nearest(client, id -> SmartBlockMatcher.countsAs(id, "chest"));
        // A search that found nothing leaves target null. A found or given chest more than 4.5
        // blocks from the eyes to its centre (compared squared, against 20.25) fails before
        // anything is clicked.
        if (target == null)
            fail("FAILURE_NO_CONTAINER", "No chest within reach.");
        else if (client.field_1724.method_33571().method_1025(class_243.method_24953(target)) > REACH * REACH)
            fail("FAILURE_UNREACHABLE", "The chest is out of reach.");
        else {
            InteractBlockSkill.use(client, target);
            opened = true;
        }
    }

    private void move(class_310 client, class_1707 handler) {
        // Chest slots come first, then 27 main inventory and 9 hotbar slots.
        int chest = handler.method_17388() * 9;
        // Storing scans the player slots and fills the chest, and retrieving does the reverse,
        // e.g. a 3-row chest gives chest 27, so storing scans slots 27 to 62 and retrieving scans
        // 0 to 26.
        int from = store ? chest : 0, to = store ? chest + 36 : chest, dest = store ? 0 : chest;
        boolean matched = false, full = false;
        // The loop stops once count items have moved; with count 0 it scans the whole source side.
        for (int i = from; i < to && (count == 0 || moved < count); i++) {
            class_1799 stack = handler.method_7611(i).method_7677();
            if (stack.method_7960() || itemQuery != null && !InventorySkill.matches(stack, itemQuery))
                continue;
            matched = true;
            int before = stack.method_7947();
            // e.g. count 10 with 4 already moved and a stack of 64 gives want 6, a split; a stack
            // of 5 gives want 5, a whole-stack shift-click.
            int want = count == 0 ? before : Math.min(before, count - moved);
            if (want == before) {
                InventorySkill.click(client, handler, i, 0, class_1713.field_7794); // shift-click moves as much as fits
            } else {
                // Part of a stack goes into an empty slot on the other side.
                int empty = InventorySkill.find(handler, dest, dest + (store ? chest : 36), class_1799::method_7960);
                // For a split, an empty slot is looked for only on the destination side; if none
                // is found the transfer is marked short of room and the loop moves on.
                if (empty < 0) {
                    full = true;
                    continue;
                }
                InventorySkill.move(client, handler, i, empty, want);
            }
            // gone is what really left the slot, so a shift-click that fit only part of the stack
            // sets full.
            int gone = before - handler.method_7611(i).method_7677().method_7947();
            moved += gone;
            full |= gone < want;
        }
        String what = itemQuery != null ? itemQuery : "items";
        message = (store ? "Stored " : "Retrieved ") + moved + " " + what;
        // matched is set before the empty-slot check, so a match that couldn't be moved reports
        // NO_ROOM rather than ITEM_NOT_FOUND; fail then replaces the built message.
        finished = true;
        if (!matched)
            fail("FAILURE_ITEM_NOT_FOUND", "No " + what + (store ? " in the inventory." : " in the chest."));
        else if (full)
            fail("FAILURE_NO_ROOM", message + ", no room for the rest.");
        else
            LOGGER.info(message);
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
        // Closes only when a screen other than the player's own inventory is open, and only if
        // this skill clicked a chest.
        if (opened && client.field_1724 != null && client.field_1724.field_7512 != client.field_1724.field_7498)
            client.field_1724.method_7346(); // close the chest screen this skill opened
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
        // With no item named, itemQuery is null and Gson stores the property as JSON null.
        json.addProperty("item", itemQuery);
        json.addProperty("count", moved);
        json.addProperty("message", message);
        return json;
    }
}
