/*
 * Crafts the requested item. start picks a recipe and opens a crafting table only when the recipe
 * needs more than a 2x2 grid and no table screen is already open. Each tick checks that the right
 * screen is open, asks the game to fill the grid with the recipe, waits for output in the result
 * slot and shift-clicks it into the inventory. This repeats until made reaches count. filled
 * switches between the fill request and the pickup, and waited counts ticks for whichever wait is
 * current.
 */
package com.example.beacraft.skills;

import com.example.beacraft.RecipeCalculator;
import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Crafts an item: 2x2 recipes in the player's own grid, bigger ones at a crafting table within reach.
 * Each round fills the grid with clickRecipe and shift-clicks the result out, until count items are made.
 */
public class CraftingSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-craft");
    /** Ticks to wait for the game to open the table or fill the grid. */
    private static final int WAIT_TICKS = 20;

    private String itemId;
    private int count;
    private class_1860<?> recipe;
    private boolean openedTable, filled, finished;
    /**
     * waited is shared by the wait for the table and the wait for output, and is reset when the
     * grid is filled; made adds up result stack sizes, so it can pass count.
     */
    private int waited, made;
    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        itemId = params.has("item") ? params.get("item").getAsString() : null;
        count = params.has("count") ? Math.max(1, params.get("count").getAsInt()) : 1;
        if (itemId == null) {
            finish("FAILURE_INVALID_ARGS", "No item given.");
            return;
        }
        // Of the recipes for the item, one the inventory can make, if there is one.
        for (class_1860<?> r : client.field_1687.method_8433().method_8126()) {
            // A matching recipe replaces the current choice only while the current one can't be
            // made, so the first makeable match wins, e.g. matches A (0), B (2), C (3) end on B;
            // if none is makeable, the last match stays.
            if (r instanceof class_3955 && SmartBlockMatcher.countsAs(id(client, r), itemId) && (recipe == null
                    || RecipeCalculator.timesCraftable(recipe, client.field_1724.method_31548()) == 0))
                recipe = r;
        }
        if (recipe == null) {
            finish("FAILURE_UNKNOWN_RECIPE", "No crafting recipe makes " + itemId + ".");
            return;
        }
        // From here itemId is the recipe's own output id, not the name that was asked for.
        itemId = id(client, recipe);
        LOGGER.info("Crafting " + count + " " + itemId);
        // An open table screen covers any recipe size, so no table is searched for.
        if (recipe.method_8113(2, 2) || client.field_1724.field_7512 instanceof class_1714)
            return;
        class_2338 table = InteractBlockSkill.nearest(client, "minecraft:crafting_table"::equals);
        if (table == null)
            finish("FAILURE_NO_CRAFTING_TABLE", "No crafting table within reach for " + itemId + ".");
        else {
            InteractBlockSkill.use(client, table);
            openedTable = true;
        }
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;
        class_746 player = client.field_1724;
        class_1703 handler = player.field_7512;
        // The usable screen is a crafting table or, for a 2x2 recipe, the player's own inventory,
        // whose grid is 2x2.
        if (!(handler instanceof class_1714) && (!recipe.method_8113(2, 2) || handler != player.field_7498)) {
            // Waits for the table to open; a 2x2 recipe only needs other screens closed.
            if (recipe.method_8113(2, 2))
                player.method_7346();
            else if (++waited > WAIT_TICKS)
                finish("FAILURE_NO_CRAFTING_TABLE", "The crafting table didn't open.");
            return;
        }
        // Slot 0 is the crafting result slot in both screens.
        class_1799 output = handler.method_7611(0).method_7677();
        // A fill is asked for only when the inventory holds at least one set of ingredients; the
        // result slot is checked on later ticks.
        if (!filled && RecipeCalculator.timesCraftable(recipe, player.method_31548()) > 0) {
            client.field_1761.method_2912(handler.field_7763, recipe, false);
            filled = true;
            waited = 0;
        } else if (!filled || output.method_7960() && ++waited > WAIT_TICKS) {
            finish("FAILURE_MISSING_INGREDIENTS", "Missing ingredients; made " + made + " of " + count + " " + itemId + ".");
        } else if (!output.method_7960()) {
            // made adds the result stack's size before the click, e.g. count 6 with a recipe that
            // makes 4 finishes after two rounds with made 8.
            made += output.method_7947();
            InventorySkill.click(client, handler, 0, 0, class_1713.field_7794);
            filled = false;
            if (made >= count)
                finish("SUCCESS", "Crafted " + made + " " + itemId + ".");
        }
    }

    private static String id(class_310 client, class_1860<?> recipe) {
        return InventorySkill.idOf(recipe.method_8110(client.field_1687.method_30349()));
    }

    private void finish(String code, String why) {
        LOGGER.info("CraftingSkill " + code + ": " + why);
        result = code;
        message = why;
        finished = true;
    }

    @Override
    public void stop(class_310 client) {
        // Only a table this skill opened is closed; a table screen that was already open stays
        // open.
        if (openedTable && client.field_1724 != null && client.field_1724.field_7512 instanceof class_1714)
            client.field_1724.method_7346();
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
        json.addProperty("item", itemId);
        json.addProperty("count", made);
        json.addProperty("message", message);
        return json;
    }
}
