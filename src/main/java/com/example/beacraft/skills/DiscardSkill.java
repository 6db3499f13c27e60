package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Throws items out of the inventory. Doubles as drop_item, so the LLM can
 * toss trash, cursed loot, or a gift for a player standing in front of it.
 *
 * Items only ever move through single THROW slot clicks.
 */
public class DiscardSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-discard");

    private boolean finished = false;
    private int timer = 0;
    private String result = "SUCCESS";

    private String itemQuery;
    private boolean discardAll;
    private int remaining;
    private int dropped;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        // Negative counts clamp to 0, and 0 or a missing count means "every match". So count=-3
        // discards all matching items.
        this.remaining = params.has("count") ? Math.max(0, params.get("count").getAsInt()) : 0;
        this.discardAll = (remaining == 0); // no count → drop every match
        this.dropped = 0;
        this.timer = 0;
        this.finished = false;

        LOGGER.info("Starting DiscardSkill. Item: " + itemQuery + (discardAll ? " (all)" : " x" + remaining));
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;

        // At most one throw per tick. After a throw, the timer waits 5 ticks for a stack or 2 for
        // a single item.
        if (timer > 0) {
            timer--;
            return;
        }

        try {
            // Only works in the player's own inventory: close any other
            // screen first and retry a few ticks later.
            if (client.field_1724.field_7512 != client.field_1724.field_7498) {
                client.field_1724.method_7346();
                timer = 5;
                return;
            }

            class_1723 handler = client.field_1724.field_7498;
            int syncId = handler.field_7763;

            // Main inventory (9-35) and hotbar (36-44).
            boolean foundAny = false;
            for (int i = 9; i <= 44; i++) {
                class_1799 s = handler.method_7611(i).method_7677();
                if (s.method_7960())
                    continue;
                String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                if (!SmartBlockMatcher.countsAs(id, itemQuery))
                    continue;

                // Button 1 throws the whole stack, button 0 a single item.
                // Take the cheaper one, and never throw away more than
                // asked for.
                boolean wholeStack = discardAll || s.method_7947() <= remaining;
                int btn = wholeStack ? 1 : 0;
                int thrown = wholeStack ? s.method_7947() : 1;

                LOGGER.info("Discarding " + (wholeStack ? "stack of " : "1 ") + id + " from slot " + i);
                client.field_1761.method_2906(syncId, i, btn, class_1713.field_7795,
                        client.field_1724);
                // Counts what was clicked out, not what the server confirmed.
                dropped += thrown;

                if (!discardAll) {
                    remaining -= thrown;
                    // Finishes straight after the last throw, with no wait.
                    if (remaining <= 0) {
                        finished = true;
                        return;
                    }
                }
                foundAny = true;
                timer = wholeStack ? 5 : 2;
                return;
            }

            // A scan with no match ends the skill. It fails only if an item was named and nothing
            // was dropped, so a partly met count still reports SUCCESS.
            if (!foundAny) {
                LOGGER.info("No more " + itemQuery + " found to discard.");
                if (itemQuery != null && dropped == 0)
                    result = "FAILURE_ITEM_NOT_FOUND";
                finished = true;
            }
        } catch (Exception e) {
            // Any exception ends the skill but leaves result unchanged.
            LOGGER.error("Error in DiscardSkill", e);
            finished = true;
        }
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
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemQuery);
        json.addProperty("count", dropped);
        json.addProperty("message", "Dropped " + dropped + " " + itemQuery);
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
