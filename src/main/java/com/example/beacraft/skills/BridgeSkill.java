/*
 * Builds a one-block-wide bridge along a fixed compass direction, taken from the "direction" param
 * or else from the player's yaw on the first tick. Each tick measures progress from the block the
 * player stood on at that first tick. It ends on success, on a wall ahead, or after 40 ticks
 * without progress; otherwise it holds sneak and forward. Over a gap, once the player leans 0.3 of
 * a block past the block's centre, it selects a hotbar block and clicks the side of the block
 * underfoot so the new block fills the gap.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Walks length blocks one way, sneaking so it can't fall. Where the next step has no floor it leans
 * out to the edge and places a block against the side of the block underfoot, then steps on.
 */
public class BridgeSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-bridge");

    /** Indexed by yaw / 90: yaw 0 faces south, 90 west, 180 north, 270 east. */
    private static final List<String> NAMES = List.of("south", "west", "north", "east");
    private static final class_2350[] DIRECTIONS = { class_2350.field_11035, class_2350.field_11039,
            class_2350.field_11043, class_2350.field_11034 };

    /**
     * -1 until a direction is known: start sets it from the param, tick otherwise sets it from the
     * yaw.
     */
    private int quarter = -1;
    private int length;
    private String blockName;
    private class_2338 start;
    private int placed, progress, idleTicks;
    private boolean finished;
    private String result = "SUCCESS", message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        length = params.has("length") ? params.get("length").getAsInt() : 5;
        blockName = params.has("block") ? params.get("block").getAsString() : null;
        // The assignment inside the condition stores the index, so an unknown name leaves -1 and
        // finishes the skill before any tick moves the player.
        if (params.has("direction")
                && (quarter = NAMES.indexOf(params.get("direction").getAsString().toLowerCase())) < 0)
            finish("FAILURE_INVALID_ARGS", "direction must be north, south, east or west.");
        LOGGER.info("Starting BridgeSkill length " + length);
    }

    @Override
    public void tick(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        if (finished || player == null || world == null)
            return;
        // Rounds the yaw to the nearest quarter turn, e.g. yaw -100 gives round(-1.11) = -1, and
        // floorMod makes that 3, east.
        if (quarter < 0)
            quarter = Math.floorMod(Math.round(player.method_36454() / 90f), 4);
        class_2350 dir = DIRECTIONS[quarter];
        class_2338 feet = player.method_24515();
        if (start == null)
            start = feet;
        // Distance walked along the chosen axis only, e.g. heading east from block x 10 to x 13
        // gives 3; sideways drift adds nothing, and walking back gives a negative value.
        int walked = (feet.method_10263() - start.method_10263()) * dir.method_10148()
                + (feet.method_10260() - start.method_10260()) * dir.method_10165();
        if (walked >= length) {
            finish("SUCCESS", "Bridged " + length + " blocks " + NAMES.get(quarter) + ", placed " + placed + ".");
            return;
        }
        class_2338 next = feet.method_10093(dir);
        // Both the block ahead and the one above it must be passable, for the player's two-block
        // height.
        if (world.method_8320(next).method_51367() || world.method_8320(next.method_10084()).method_51367()) {
            finish("FAILURE_BLOCKED", "A wall blocks the way after placing " + placed + ".");
            return;
        }
        // A placement the game refuses just leaves the gap, so 2 s without a step or a block end it.
        if (walked + placed > progress) {
            // progress is the highest walked + placed seen so far; any tick that doesn't beat it
            // counts toward the idle limit.
            progress = walked + placed;
            idleTicks = 0;
        } else if (++idleTicks > 40) {
            finish("FAILURE_STUCK", "Stopped making progress after placing " + placed + ".");
            return;
        }
        // Sneaking keeps the player from stepping off the edge while forward is held, and the yaw
        // is locked to the quarter each tick so the walk stays on the axis.
        client.field_1690.field_1832.method_23481(true);
        player.method_36456(quarter * 90f);
        class_243 pos = player.method_19538();
        // How far the player stands past the centre of its block along dir, e.g. x 13.85 over
        // block x 13 heading east gives 0.35, far enough to stop and place.
        double out = (pos.field_1352 - feet.method_10263() - 0.5) * dir.method_10148()
                + (pos.field_1350 - feet.method_10260() - 0.5) * dir.method_10165();
        boolean gap = !world.method_8320(next.method_10074()).method_51367();
        // Walk on where there is floor; over a gap, only until leaning 0.3 past the centre.
        client.field_1690.field_1894.method_23481(!gap || out < 0.3);
        if (!gap || out < 0.3)
            return;
        // The named block, else any block item, as PillarSkill does.
        if (PlaceSkill.selectBlock(player, stack -> SmartBlockMatcher.countsAs(class_7923.field_41178.method_10221(
                stack.method_7909()).toString(), blockName)) == null
                && PlaceSkill.selectBlock(player, PillarSkill::isValidBuildingBlock) == null) {
            finish("FAILURE_NO_BLOCKS", "No placeable block in the hotbar, placed " + placed + ".");
            return;
        }
        // Clicking the dir face of the block under the feet puts the new block under next, the
        // spot just found empty.
        InteractBlockSkill.click(client, feet.method_10074(), dir);
        // placed counts only a block the world already shows, so a refused placement changes
        // neither the count nor progress, until the idle limit ends the skill.
        if (world.method_8320(next.method_10074()).method_51367())
            placed++;
    }

    /**
     * finish only records the outcome; the forward and sneak keys stay pressed until stop releases
     * them.
     */
    private void finish(String code, String why) {
        result = code;
        message = why;
        finished = true;
        LOGGER.info("BridgeSkill: " + why);
    }

    @Override
    public void stop(class_310 client) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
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
        json.addProperty("placed", placed);
        json.addProperty("message", message);
        return json;
    }
}
