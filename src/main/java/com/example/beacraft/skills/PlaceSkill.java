/*
 * start reads the target and the optional block name once. After that, tick repeats every check on
 * each tick until finish records a result. The checks run in a fixed order: the cell must be air,
 * a solid neighbour must exist, and a matching hotbar block must exist. Only then does tick wait
 * on Target.reach, make a single click and read the cell straight away. Because the checks are
 * repeated, a cell that fills up or a hotbar that empties during the walk ends the skill with the
 * matching failure code. stop passes cleanup to the target.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Places a hotbar block at {x, y, z} as a player does: walks within reach if needed, then clicks
 * the face of a solid neighbour that looks toward the target. The block is the one named by
 * "block", else the first building block in the hotbar, as PillarSkill picks.
 */
public class PlaceSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-place");

    /**
     * Null when MineSkill.Target.of rejects the params; start then finishes at once, so tick,
     * which returns while finished, never reads a null target.
     */
    private MineSkill.Target target;
    private String blockName;
    /**
     * Registry id of the item tick last selected; it stays null if the skill ends before any block
     * is chosen, and is sent as "block" in the feedback.
     */
    private String blockId;
    private boolean finished = false;
    private String result = "SUCCESS";
    private String message;

    @Override
    public void start(JsonObject params, class_310 client) {
        target = MineSkill.Target.of(params);
        blockName = params.has("block") ? params.get("block").getAsString() : null;
        if (target == null) {
            finish("FAILURE_INVALID_ARGS", "place_block needs x, y and z");
            return;
        }
        LOGGER.info("Starting PlaceSkill at " + target.pos + " block: " + blockName);
    }

    @Override
    public void tick(class_310 client) {
        if (finished)
            return;
        class_2680 there = client.field_1687.method_8320(target.pos);
        if (!there.method_26215()) {
            finish("FAILURE_NOT_AIR", "The target holds " + class_7923.field_41175.method_10221(there.method_26204()));
            return;
        }
        // Directions are tried in the order values() gives them, so when several neighbours are
        // solid the first in that order is the one clicked.
        class_2350 toNeighbour = Arrays.stream(class_2350.values())
                .filter(d -> client.field_1687.method_8320(target.pos.method_10093(d)).method_51367())
                .findFirst().orElse(null);
        if (toNeighbour == null) {
            finish("FAILURE_NO_SUPPORT", "No solid block next to the target to place against");
            return;
        }
        // With no "block" any item PillarSkill accepts will do; otherwise the item's registry id
        // goes through SmartBlockMatcher, so "Cobblestones" lower-cases, loses its plural s and
        // matches minecraft:cobblestone.
        class_1747 item = selectBlock(client.field_1724, blockName == null ? PillarSkill::isValidBuildingBlock
                : stack -> SmartBlockMatcher.countsAs(class_7923.field_41178.method_10221(stack.method_7909()).toString(), blockName));
        if (item == null) {
            finish("FAILURE_NO_BLOCKS", "No " + (blockName != null ? blockName : "placeable block") + " in the hotbar");
            return;
        }
        blockId = class_7923.field_41178.method_10221(item).toString();
        // reach returning false without unreachable set means the approach is still going on, so
        // tick returns and every check runs again next tick.
        if (!target.reach(client)) {
            if (target.unreachable)
                finish("FAILURE_OUT_OF_REACH", "Could not get within reach of the target");
            return;
        }
        // The click lands on the middle of the neighbour's face that touches the target.
        InteractBlockSkill.click(client, target.pos.method_10093(toNeighbour), toNeighbour.method_10153());
        // The cell is read in the same tick as the click, and a cell without the chosen item's
        // block counts as a failure with no second try.
        if (client.field_1687.method_8320(target.pos).method_26204() == item.method_7711())
            finish("SUCCESS", "Placed " + blockId);
        else
            finish("FAILURE_NOT_PLACED", blockId + " was not placed, something is in the way");
    }

    /** Selects the first block item in the hotbar that fits, as BridgeSkill does too; null if none. */
    static class_1747 selectBlock(class_746 player, Predicate<class_1799> fits) {
        // Only hotbar slots 0 to 8 are searched, lowest first.
        for (int i = 0; i < 9; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof class_1747 item && fits.test(stack)) {
                // Selecting the slot here is what makes the click in tick use this item, so the
                // choice and the held item stay the same.
                player.method_31548().field_7545 = i;
                return item;
            }
        }
        return null;
    }

    private void finish(String result, String message) {
        this.result = result;
        this.message = message;
        finished = true;
        LOGGER.info("PlaceSkill finished: " + result + " - " + message);
    }

    @Override
    public void stop(class_310 client) {
        // target is null only when start failed, and then there is nothing to stop.
        if (target != null)
            target.stop(client);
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
        json.addProperty("block", blockId);
        json.addProperty("message", message);
        return json;
    }
}
