/*
 * Raises the entity by jumping and placing blocks under itself until a requested height, default
 * 1, is built. tick drives a state machine. ALIGN centres the entity on its column and ends the
 * skill once builtHeight reaches targetHeight. CHECK_OVERHEAD selects a hotbar block, looks down,
 * and sends an occupied space two above the method_24515 position to CLEARING, where a MineSkill
 * removes it. BUILDING holds field_1903, places on an upward-facing hit, and counts a level once
 * the integer Y has risen. Failures set result and call stop, which releases field_1903 and
 * finishes.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PillarSkill implements Skill {
    private enum State {
        ALIGN, CHECK_OVERHEAD, CLEARING, BUILDING, FINISHED
    }

    private State state = State.ALIGN;
    private String result = "SUCCESS";
    private int targetHeight;
    /**
     * Levels completed so far. Together with startYInt it sets the Y that the next level must
     * exceed.
     */
    private int builtHeight = 0;
    /**
     * Optional search text from "block". Null or empty means the first usable block is taken.
     */
    private String blockName;
    /**
     * Set only while CLEARING is removing an obstruction.
     */
    private MineSkill mineSkill;
    private int waitTicks = 0;
    private int startYInt = Integer.MIN_VALUE; // Store starting integer Y position (MIN_VALUE = not yet recorded)

    private static final double ALIGN_TOLERANCE = 0.01; // ~0.1 block distance squared
    private static final double ALIGN_PULL = 0.2; // Speed to pull to center

    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-pillar");

    @Override
    public void start(JsonObject params, class_310 client) {
        if (params.has("height")) {
            targetHeight = params.get("height").getAsInt();
        } else {
            targetHeight = 1;
        }

        if (params.has("block")) {
            blockName = params.get("block").getAsString();
        } else {
            blockName = null;
        }

        // Every counter, the result and the start Y are reset so the instance can run again. start
        // itself reads nothing from the client.
        state = State.ALIGN;
        result = "SUCCESS";
        builtHeight = 0;
        waitTicks = 0;
        startYInt = Integer.MIN_VALUE;
        LOGGER.info("Starting PillarSkill height: " + targetHeight);
    }

    @Override
    public void tick(class_310 client) {
        if (state == State.FINISHED)
            return;
        if (client.field_1724 == null || client.field_1687 == null) {
            finished();
            return;
        }

        // Captured before the wait and state handling, on the first tick where field_1724 and
        // field_1687 are non-null. Every later level is measured from this value.
        if (startYInt == Integer.MIN_VALUE) {
            startYInt = client.field_1724.method_24515().method_10264();
        }

        if (waitTicks > 0) {
            waitTicks--;
            return;
        }

        switch (state) {
            case ALIGN:
                // 1. Align to block center X/Z
                class_243 pos = client.field_1724.method_19538();
                // This is the same centring as in MineDownSkill. For example, x 5.9 targets 5.5,
                // and dx -0.4 squares to 0.16, above 0.01, so the pull sets the x velocity to
                // -0.08.
                double targetX = Math.floor(pos.field_1352) + 0.5;
                double targetZ = Math.floor(pos.field_1350) + 0.5;

                double dx = targetX - pos.field_1352;
                double dz = targetZ - pos.field_1350;

                if (dx * dx + dz * dz < ALIGN_TOLERANCE) {
                    // Aligned
                    client.field_1724.method_18800(0, client.field_1724.method_18798().field_1351, 0); // Stop horizontal
                                                                                                       // movement

                    // Check if we are done with the requested height?
                    if (builtHeight >= targetHeight) {
                        // Height is checked only here, after each re-alignment, so a height of 0
                        // or less finishes on the first aligned tick without building.
                        finished();
                    } else {
                        state = State.CHECK_OVERHEAD;
                    }
                } else {
                    // Pull to center
                    client.field_1724.method_18800(dx * ALIGN_PULL, client.field_1724.method_18798().field_1351,
                            dz * ALIGN_PULL);
                }
                break;

            case CHECK_OVERHEAD:
                // 1. Select block
                boolean hasBlocks = selectBlock(client);
                if (hasBlocks) {
                    // 2. Check overhead (2 blocks above feet) for collision
                    client.field_1724.method_36457(90.0F);

                    class_2338 headPos = client.field_1724.method_24515().method_10086(2);
                    class_2680 headState = client.field_1687.method_8320(headPos);

                    // Any space where method_26215 is false counts as an obstacle and is mined
                    // before a jump is attempted.
                    if (!headState.method_26215()) {
                        LOGGER.info("Obstacle overhead at " + headPos + ". Clearing...");
                        state = State.CLEARING;
                        // Start mining the obstruction
                        JsonObject mineParams = new JsonObject();
                        mineParams.addProperty("x", headPos.method_10263());
                        mineParams.addProperty("y", headPos.method_10264());
                        mineParams.addProperty("z", headPos.method_10260());

                        mineSkill = new MineSkill();
                        mineSkill.start(mineParams, client);
                    } else {
                        state = State.BUILDING;
                    }
                } else {
                    LOGGER.warn("No building blocks found!");
                    result = "FAILURE_NO_BLOCKS";
                    stop(client); // Cleanup
                }
                break;

            case CLEARING:
                if (mineSkill != null) {
                    mineSkill.tick(client);
                    if (mineSkill.isFinished()) {
                        mineSkill.stop(client);
                        String cleared = mineSkill.getResult();
                        mineSkill = null;
                        // A block that cannot be cleared ends the pillar with the sub-skill's
                        // failure; otherwise CHECK_OVERHEAD reads the block again after 2 ticks.
                        if (!cleared.equals("SUCCESS")) {
                            result = cleared;
                            stop(client);
                            break;
                        }
                        state = State.ALIGN; // Go back to align to ensure position
                        waitTicks = 2;
                        client.field_1724.method_36457(90.0F); // Keep looking down
                    }
                }
                break;

            case BUILDING:
                // Force looking straight down during build so the block goes under our feet.

                client.field_1690.field_1903.method_23481(true); // Hold jump to trigger jump
                // Ideally just set velocity up.

                client.field_1724.method_36457(90.0F); // Make sure we look down

                boolean placed = false;
                // Placement is tried only when field_1765 is a class_3965 hit whose side is
                // field_11036. Any other hit leaves placed false, and the jump key stays held for
                // another tick.
                if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332) {
                    class_3965 hit = (class_3965) client.field_1765;
                    if (hit.method_17780() == class_2350.field_11036) {
                        placed = client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit).method_23665();
                        client.field_1724.method_6104(class_1268.field_5808);
                    }
                }

                // Check if we have successfully jumped up and a block went under the feet; a jump
                // without one lands back and jumps again.
                if (placed && client.field_1724.method_24515().method_10264() > startYInt + builtHeight) {
                    builtHeight++;
                    // The jump key is released, and ALIGN re-centres the entity before the next
                    // CHECK_OVERHEAD.
                    client.field_1690.field_1903.method_23481(false);
                    state = State.ALIGN; // Re-align after jump landing
                }
                break;
        }
    }

    /**
     * Picks one of slot indices 0 to 8 of method_31548 and writes it to field_7545. A named block
     * matches as a substring of the item identifier after lowercasing and turning spaces into
     * underscores, so "oak planks" matches an id containing "oak_planks". If no valid slot matches
     * the name, the first valid slot is used, so a missing named block does not fail. Returns
     * false only when no slot passes isValidBuildingBlock.
     */
    private boolean selectBlock(class_310 client) {
        if (client.field_1724 == null)
            return false;

        // If block name specified and is NOT empty
        if (blockName != null && !blockName.isEmpty()) {
            String query = blockName.toLowerCase().replace(" ", "_");
            for (int i = 0; i < 9; i++) {
                class_1799 stack = client.field_1724.method_31548().method_5438(i);
                if (isValidBuildingBlock(stack)) {
                    String id = class_7923.field_41178.method_10221(stack.method_7909()).toString().toLowerCase();
                    if (id.contains(query)) {
                        client.field_1724.method_31548().field_7545 = i;
                        return true;
                    }
                }
            }
        }

        // Auto-select first usable block
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (isValidBuildingBlock(stack)) {
                client.field_1724.method_31548().field_7545 = i;
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts a non-empty stack whose item is a class_1747, then rejects it by substrings of its
     * lowercased identifier. A substring also hits longer ids, so "bed" rejects any id containing
     * it, such as bedrock. The method is static and uses no skill state.
     */
    static boolean isValidBuildingBlock(class_1799 stack) {
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1747)) {
            return false;
        }
        // Blacklist
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString().toLowerCase();
        if (id.contains("crafting_table") || id.contains("furnace") || id.contains("chest") ||
                id.contains("barrel") || id.contains("shulker") || id.contains("tnt") ||
                id.contains("spawner") || id.contains("bed") || id.contains("door") ||
                id.contains("torch") || id.contains("anvil") || id.contains("enchanting_table") ||
                id.contains("lectern") || id.contains("brewing_stand") || id.contains("beacon") ||
                id.contains("sapling") || id.contains("flower") || id.contains("command_block")) {
            return false;
        }
        return true;
    }

    private void finished() {
        state = State.FINISHED;
        LOGGER.info("Pillar action finished.");
    }

    @Override
    public void stop(class_310 client) {
        // Only CLEARING has a running sub-skill to stop. field_1903 is released in every case, so
        // a stop during BUILDING does not leave the key held.
        if (state == State.CLEARING && mineSkill != null) {
            mineSkill.stop(client);
        }
        client.field_1690.field_1903.method_23481(false);
        finished();
    }

    @Override
    public boolean isFinished() {
        return state == State.FINISHED;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // Requested and built heights are both reported, so a failed run shows how far it got.
        json.addProperty("target_height", targetHeight);
        json.addProperty("built_height", builtHeight);
        json.addProperty("message", "Pillar action finished");
        return json;
    }
}
