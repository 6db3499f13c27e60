/*
 * Digs straight down a requested number of levels, default 1, through a small state machine driven
 * by tick. ALIGN pulls the entity to the centre of its column. PREPARE either starts a MineSkill
 * on the block below or, when that block's method_26215 is true, goes straight to FALLING. MINING
 * ticks the sub-skill until it ends, and FALLING waits for a landing, counts one level and returns
 * to PREPARE. The routine ends on a sub-skill failure, whose result it copies, on reaching the
 * depth, or when field_1724 or field_1687 is null.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MineDownSkill implements Skill {
    private enum State {
        ALIGN, PREPARE, MINING, FALLING, FINISHED
    }

    private State state = State.ALIGN;
    /**
     * Number of landings PREPARE waits for before finishing, taken as given from "depth".
     */
    private int targetDepth;
    /**
     * Counts landings in FALLING, including drops where the block below was already empty and
     * nothing was mined.
     */
    private int dugDepth = 0;
    /**
     * Set only between PREPARE starting a dig and MINING handling its finished result.
     */
    private MineSkill mineSkill;
    private int waitTicks = 0;
    private String result = "SUCCESS";

    /**
     * Compared against a squared distance, so alignment needs the horizontal offset under 0.1
     * block.
     */
    private static final double ALIGN_TOLERANCE = 0.01;
    private static final double ALIGN_PULL = 0.2;

    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-minedown");

    @Override
    public void start(JsonObject params, class_310 client) {
        if (params.has("depth")) {
            targetDepth = params.get("depth").getAsInt();
        } else {
            targetDepth = 1;
        }
        state = State.ALIGN;
        dugDepth = 0;
        waitTicks = 0;
        LOGGER.info("Starting MineDownSkill depth: " + targetDepth);
    }

    @Override
    public void tick(class_310 client) {
        // A finished skill returns before the null check, and no state runs while waitTicks counts
        // down.
        if (state == State.FINISHED)
            return;
        if (client.field_1724 == null || client.field_1687 == null) {
            finished();
            return;
        }

        if (waitTicks > 0) {
            waitTicks--;
            return;
        }

        switch (state) {
            case ALIGN:
                // Align to block center X/Z
                class_243 pos = client.field_1724.method_19538();
                // The target is the centre of the current column. For example, x 10.3 gives 10.5,
                // and z -3.8 gives floor -4 plus 0.5, which is -3.5. The offsets 0.2 and 0.3
                // square to 0.13, above the tolerance, so the velocity becomes 0.04 and 0.06 with
                // the vertical part kept.
                double targetX = Math.floor(pos.field_1352) + 0.5;
                double targetZ = Math.floor(pos.field_1350) + 0.5;

                double dx = targetX - pos.field_1352;
                double dz = targetZ - pos.field_1350;

                if (dx * dx + dz * dz < ALIGN_TOLERANCE) {
                    // Y is left alone, gravity handles it.
                    // If Aligned (XZ), move to Prepare
                    client.field_1724.method_18800(0, client.field_1724.method_18798().field_1351, 0); // Stop horizontal movement
                    state = State.PREPARE;
                } else {
                    client.field_1724.method_18800(dx * ALIGN_PULL, client.field_1724.method_18798().field_1351,
                            dz * ALIGN_PULL); // Pull to center
                }
                break;

            case PREPARE:
                // Depth is checked before anything below is examined, so a depth of 0 or less
                // finishes on the first PREPARE tick without digging.
                if (dugDepth >= targetDepth) {
                    finished();
                    return;
                }

                // Check below
                class_2338 below = client.field_1724.method_24515().method_10074();

                // If we are falling, wait
                if (client.field_1687.method_8320(below).method_26215()) {
                    state = State.FALLING;
                    // No fall damage protection here; a long drop may hurt.
                } else {
                    state = State.MINING;
                    // Start Mining
                    JsonObject mineParams = new JsonObject();
                    // The sub-skill receives the integer coordinates of the block one below the
                    // method_24515 position.
                    mineParams.addProperty("x", below.method_10263());
                    mineParams.addProperty("y", below.method_10264());
                    mineParams.addProperty("z", below.method_10260());

                    mineSkill = new MineSkill();
                    mineSkill.start(mineParams, client);
                }
                break;

            case MINING:
                if (mineSkill != null) {
                    mineSkill.tick(client);
                    if (mineSkill.isFinished()) {
                        String subResult = mineSkill.getResult();
                        if (!"SUCCESS".equals(subResult)) {
                            // Propagate failure
                            LOGGER.warn("Sub-skill MineSkill failed: " + subResult);
                            this.result = subResult;
                            stop(client); // stop() calls finished().
                            return;
                        }

                        // After a success the sub-skill is stopped and dropped before FALLING, so
                        // a later stop() does not stop it a second time.
                        mineSkill.stop(client); // Cleanup
                        mineSkill = null;
                        state = State.FALLING;
                    }
                }
                break;

            case FALLING:
                // Wait until we land
                if (client.field_1724.method_24828() && client.field_1724.method_23318() < client.field_1724.field_6036) {
                    // Landed from fall
                    dugDepth++;
                    state = State.PREPARE;
                } else if (client.field_1724.method_31549().field_7479) {
                    // Creative mode check or weird state
                    client.field_1724.method_31549().field_7479 = false;
                }

                if (waitTicks == 0 && client.field_1687.method_8320(client.field_1724.method_24515().method_10074()).method_26215()) {
                    // still falling
                } else if (client.field_1724.method_24828()) {
                    // Landed
                }
                break;
        }
    }

    /**
     * The single place that sets FINISHED. isFinished reads this state, and any later tick returns
     * at once.
     */
    private void finished() {
        state = State.FINISHED;
        LOGGER.info("MineDown action finished.");
    }

    @Override
    public void stop(class_310 client) {
        if (mineSkill != null)
            mineSkill.stop(client);
        finished();
    }

    @Override
    public boolean isFinished() {
        return state == State.FINISHED;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // Both counts are reported, so a caller can see how far a run got when it ended early.
        json.addProperty("target_depth", targetDepth);
        json.addProperty("dug_depth", dugDepth);
        json.addProperty("message", "MineDown routine finished");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
