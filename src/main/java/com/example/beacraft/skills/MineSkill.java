package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Breaks the block at {x, y, z} as a player does: walks within reach if needed, faces it, starts
 * with attackBlock and goes on with updateBlockBreakingProgress each tick until it is air. Also the
 * sub-skill PillarSkill and MineDownSkill mine with, down to the block under the feet.
 */
public class MineSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-mine");
    /** The player's block reach, from the eyes to the block's center. */
    static final double REACH = 4.5;
    // Stone by hand takes 7.5 s; a block that takes longer than this without a tool is given up.
    private static final int MAX_BREAK_TICKS = 600;

    private Target target;
    private String blockId = "minecraft:air";
    private int breakTicks = 0;
    private boolean finished = false;
    private String result = "SUCCESS";
    private String message;

    @Override
    public void start(JsonObject params, class_310 client) {
        target = Target.of(params);
        if (target == null) {
            finish("FAILURE_INVALID_ARGS", "mine_block needs x, y and z");
            return;
        }
        LOGGER.info("Starting MineSkill at " + target.pos);
    }

    @Override
    public void tick(class_310 client) {
        if (finished)
            return;
        class_2680 state = client.field_1687.method_8320(target.pos);
        if (state.method_26215()) {
            finish("SUCCESS", "Mined " + blockId);
            return;
        }
        blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
        if (state.method_26214(client.field_1687, target.pos) < 0) {
            finish("FAILURE_UNBREAKABLE", blockId + " cannot be broken");
            return;
        }
        if (!target.reach(client)) {
            if (target.unreachable)
                finish("FAILURE_OUT_OF_REACH", "Could not get within reach of " + blockId);
            return;
        }
        class_2350 side = InteractBlockSkill.face(client, target.pos);
        // attackBlock starts breaking; the game then advances it with one progress call a tick.
        if (breakTicks++ == 0)
            client.field_1761.method_2910(target.pos, side);
        else
            client.field_1761.method_2902(target.pos, side);
        client.field_1724.method_6104(class_1268.field_5808);
        if (breakTicks > MAX_BREAK_TICKS)
            finish("FAILURE_TIMEOUT", "Gave up breaking " + blockId);
    }

    private void finish(String result, String message) {
        this.result = result;
        this.message = message;
        finished = true;
        LOGGER.info("MineSkill finished: " + result + " - " + message);
    }

    @Override
    public void stop(class_310 client) {
        if (target != null)
            target.stop(client);
        if (breakTicks > 0)
            client.field_1761.method_2925();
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

    /** The block a block skill works on, read from {x, y, z}, and the walk with MoveSkill into its reach. */
    static final class Target {
        final class_2338 pos;
        private MoveSkill mover;
        /** Set when the walk ended before the block came within reach. */
        boolean unreachable;

        private Target(class_2338 pos) {
            this.pos = pos;
        }

        /** Null when a coordinate is missing. */
        static Target of(JsonObject p) {
            if (!p.has("x") || !p.has("y") || !p.has("z"))
                return null;
            return new Target(class_2338.method_49638(new class_243(p.get("x").getAsDouble(),
                    p.get("y").getAsDouble(), p.get("z").getAsDouble())));
        }

        /** True once the block is within reach; until then walks toward it, once. */
        boolean reach(class_310 client) {
            class_243 center = class_243.method_24953(pos);
            boolean near = client.field_1724.method_33571().method_1025(center) <= REACH * REACH;
            if (near || unreachable) {
                stop(client);
                return near;
            }
            if (mover == null)
                mover = MoveSkill.to(center);
            mover.tick(client);
            // Judged on the next call, which may find the last step brought the block in reach.
            unreachable = mover.isFinished();
            return false;
        }

        /** Releases the keys MoveSkill holds. */
        void stop(class_310 client) {
            if (mover != null) {
                mover.stop(client);
                mover = null;
            }
        }
    }
}
