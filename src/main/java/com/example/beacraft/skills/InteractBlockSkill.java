package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Right-clicks the block at {x, y, z} as a player does, which opens a chest, furnace or crafting
 * table: walks within reach if needed, faces the block and calls interactBlock on its face toward
 * the eyes, then gives the screen a few ticks to open.
 */
public class InteractBlockSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-interact");
    // The real game opens the screen when the server answers, a tick or a few later.
    private static final int SCREEN_WAIT_TICKS = 10;

    private MineSkill.Target target;
    private String blockId;
    private int waitTicks = -1; // -1 until the block has been clicked
    private boolean finished = false;
    private String result = "SUCCESS";
    private String message;
    private boolean screenOpen = false;

    @Override
    public void start(JsonObject params, class_310 client) {
        target = MineSkill.Target.of(params);
        if (target == null) {
            finish("FAILURE_INVALID_ARGS", "use_block needs x, y and z");
            return;
        }
        LOGGER.info("Starting InteractBlockSkill at " + target.pos);
    }

    @Override
    public void tick(class_310 client) {
        if (finished)
            return;
        if (waitTicks >= 0) {
            screenOpen = client.field_1724.field_7512 != client.field_1724.field_7498;
            if (screenOpen || waitTicks-- == 0)
                finish("SUCCESS", "Used " + blockId + (screenOpen ? ", its screen is open" : ", no screen opened"));
            return;
        }
        blockId = class_7923.field_41175.method_10221(client.field_1687.method_8320(target.pos).method_26204()).toString();
        if (!target.reach(client)) {
            if (target.unreachable)
                finish("FAILURE_OUT_OF_REACH", "Could not get within reach of " + blockId);
            return;
        }
        class_2350 side = target.faceCenter(client);
        class_243 hitPos = class_243.method_24953(target.pos).method_1031(side.method_10148() * 0.5,
                side.method_10164() * 0.5, side.method_10165() * 0.5);
        client.field_1761.method_2896(client.field_1724, class_1268.field_5808,
                new class_3965(hitPos, side, target.pos, false));
        client.field_1724.method_6104(class_1268.field_5808);
        waitTicks = SCREEN_WAIT_TICKS;
    }

    private void finish(String result, String message) {
        this.result = result;
        this.message = message;
        finished = true;
        LOGGER.info("InteractBlockSkill finished: " + result + " - " + message);
    }

    @Override
    public void stop(class_310 client) {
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
        json.addProperty("screen_open", screenOpen);
        json.addProperty("message", message);
        return json;
    }
}
