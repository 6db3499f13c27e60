package com.example.beacraft.skills;

import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1720;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2609;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Smelts an item at a furnace within reach: puts the item in the input slot (0) and fuel in the fuel
 * slot (1) with slot clicks, takes each output (2) as it comes, and gets what is left back at the end.
 */
public class SmeltSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-smelt");
    /** Ticks to wait for the furnace screen, or for a loaded furnace that isn't burning. */
    private static final int WAIT_TICKS = 20;

    private String itemQuery, fuelQuery, outputId;
    private int target, made, waited;
    private boolean opened, finished;
    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        fuelQuery = params.has("fuel") ? params.get("fuel").getAsString() : null;
        // Without a count (or with none above 0), all of it: loading goes on until there is none left.
        int count = params.has("count") ? params.get("count").getAsInt() : 0;
        target = count > 0 ? count : Integer.MAX_VALUE;
        class_2338 furnace = InteractBlockSkill.nearest(client, "minecraft:furnace"::equals);
        if (itemQuery == null)
            finish("FAILURE_INVALID_ARGS", "No item given.");
        else if (furnace == null)
            finish("FAILURE_NO_FURNACE", "No furnace within reach.");
        else {
            InteractBlockSkill.use(client, furnace);
            opened = true;
        }
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;
        if (!(client.field_1724.field_7512 instanceof class_1720 furnace)) {
            if (++waited > WAIT_TICKS)
                finish("FAILURE_NO_FURNACE", "The furnace didn't open.");
            return;
        }
        class_1799 output = furnace.method_7611(2).method_7677();
        if (!output.method_7960()) {
            outputId = InventorySkill.idOf(output);
            made += output.method_7947();
            InventorySkill.click(client, furnace, 2, 0, class_1713.field_7794);
            if (made >= target)
                end(client, furnace, "SUCCESS", smelted());
            return;
        }
        // An emptied fuel slot is topped up while the last fuel still burns.
        if (furnace.method_7611(1).method_7677().method_7960())
            fill(client, furnace, 1, 64, this::isFuel);
        if (furnace.method_7611(0).method_7677().method_7960() && !fill(client, furnace, 0, target - made, this::isItem))
            end(client, furnace, made > 0 ? "SUCCESS" : "FAILURE_ITEM_NOT_FOUND",
                    made > 0 ? smelted() : "No " + itemQuery + " in the inventory.");
        // A furnace with something in it that stays unlit lacks fuel or a recipe.
        else if (furnace.method_17365())
            waited = 0;
        else if (++waited > WAIT_TICKS)
            end(client, furnace, "FAILURE_NO_FUEL", "The furnace won't burn: no fuel, or " + itemQuery
                    + " doesn't smelt. " + smelted());
    }

    /** Moves up to max matching items from the inventory part of the furnace screen (3-38) into slot. */
    private static boolean fill(class_310 client, class_1720 furnace, int slot, int max, Predicate<class_1799> wanted) {
        int from = InventorySkill.find(furnace, 3, 39, wanted);
        if (from >= 0)
            InventorySkill.move(client, furnace, from, slot, max);
        return from >= 0;
    }

    private boolean isItem(class_1799 stack) {
        return InventorySkill.matches(stack, itemQuery);
    }

    /** The named fuel, else any fuel, but never the item being smelted. */
    private boolean isFuel(class_1799 stack) {
        return !isItem(stack) && class_2609.method_11195(stack)
                && (fuelQuery == null || InventorySkill.matches(stack, fuelQuery));
    }

    private String smelted() {
        return "Smelted " + made + " " + itemQuery + (outputId != null ? " into " + outputId : "") + ".";
    }

    /** Finishes, taking back whatever is left to cook and the unburnt fuel. */
    private void end(class_310 client, class_1720 furnace, String code, String why) {
        InventorySkill.click(client, furnace, 0, 0, class_1713.field_7794);
        InventorySkill.click(client, furnace, 1, 0, class_1713.field_7794);
        finish(code, why);
    }

    private void finish(String code, String why) {
        LOGGER.info("SmeltSkill " + code + ": " + why);
        result = code;
        message = why;
        finished = true;
    }

    @Override
    public void stop(class_310 client) {
        if (opened && client.field_1724 != null && client.field_1724.field_7512 instanceof class_1720)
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
        json.addProperty("item", outputId);
        json.addProperty("count", made);
        json.addProperty("message", message);
        return json;
    }
}
