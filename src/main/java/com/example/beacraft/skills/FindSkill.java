/*
 * Reads a block query and a radius in start, then does the whole search in the first tick that has
 * a player and a world. That tick scans every position in a cube around the player's feet. The
 * nearest match is written into the shared details object, which getFeedback returns. Each outcome
 * goes through finish, which sets the result and the message and marks the skill done, so later
 * ticks do nothing.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Finds the nearest block within a radius of the player whose id counts as the query, on its first tick. */
public class FindSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-find");

    private String query;
    private int radius;
    private boolean finished;
    private String result = "SUCCESS";
    private final JsonObject details = new JsonObject();

    @Override
    public void start(JsonObject params, class_310 client) {
        query = params.has("block") ? params.get("block").getAsString() : "";
        // The scan covers (2r+1)³ positions in a single tick: with the default of 32, that is 65³
        // = 274,625 block lookups.
        radius = params.has("radius") ? params.get("radius").getAsInt() : 32;
        // A missing "block" becomes "", so it fails here too.
        if (query.isBlank()) {
            finish("FAILURE_INVALID_ARGS", "find_block needs a block name.");
            return;
        }
        LOGGER.info("Starting FindSkill for " + query + " within " + radius);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;
        class_2338 origin = client.field_1724.method_24515();
        // Matching is decided once per block type, not once per position scanned.
        Map<class_2248, Boolean> matches = new HashMap<>();
        class_2338 best = null;
        // Only distances with sq ≤ r² can pass, which turns the cube into a sphere: with r = 2,
        // bestSq starts at 5, so dx = 2, dy = 1 is rejected. A radius of 0 checks only the feet
        // block; a negative radius scans nothing and ends in FAILURE_NOT_FOUND.
        int bestSq = radius * radius + 1;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    int sq = dx * dx + dy * dy + dz * dz;
                    class_2338 pos = origin.method_10069(dx, dy, dz);
                    // The distance test comes first, so farther blocks skip the lookup. The strict
                    // < keeps the first of several equally near blocks in loop order.
                    if (sq < bestSq && matches.computeIfAbsent(client.field_1687.method_8320(pos).method_26204(),
                            block -> SmartBlockMatcher.countsAs(class_7923.field_41175.method_10221(block).toString(), query))) {
                        best = pos;
                        bestSq = sq;
                    }
                }
        if (best == null) {
            finish("FAILURE_NOT_FOUND", "No " + query + " within " + radius + " blocks.");
            return;
        }
        String id = class_7923.field_41175.method_10221(client.field_1687.method_8320(best).method_26204()).toString();
        // The distance is rounded to one decimal: bestSq 2 gives 1.414, then 14, then 1.4.
        double distance = Math.round(Math.sqrt(bestSq) * 10) / 10.0;
        details.addProperty("x", best.method_10263());
        details.addProperty("y", best.method_10264());
        details.addProperty("z", best.method_10260());
        details.addProperty("block", id);
        details.addProperty("distance", distance);
        finish("SUCCESS", "Found " + id + " " + distance + " blocks away.");
    }

    private void finish(String code, String why) {
        result = code;
        details.addProperty("message", why);
        finished = true;
        LOGGER.info("FindSkill: " + why);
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
        // Returns the same object that the tick and finish fill.
        return details;
    }
}
