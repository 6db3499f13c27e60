package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Right-clicks the block at {x, y, z} as a player does, which opens a chest, furnace or crafting
 * table: walks within reach if needed, uses the block, then gives the screen a few ticks to open.
 * Its static helpers face and click blocks for the other block skills.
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
        use(client, target.pos);
        waitTicks = SCREEN_WAIT_TICKS;
    }

    /** The nearest block within reach of the eyes whose registry id passes the test, or null. */
    static class_2338 nearest(class_310 client, Predicate<String> id) {
        class_243 eyes = client.field_1724.method_33571();
        class_2338 best = null;
        double bestSq = MineSkill.REACH * MineSkill.REACH;
        for (int x = -5; x <= 5; x++)
            for (int y = -5; y <= 5; y++)
                for (int z = -5; z <= 5; z++) {
                    class_2338 pos = class_2338.method_49638(eyes).method_10069(x, y, z);
                    double sq = class_243.method_24953(pos).method_1025(eyes);
                    if (sq <= bestSq && id.test(class_7923.field_41175.method_10221(
                            client.field_1687.method_8320(pos).method_26204()).toString())) {
                        best = pos;
                        bestSq = sq;
                    }
                }
        return best;
    }

    /** Right-clicks the block on its face toward the eyes; a screen opens on a later tick. */
    static void use(class_310 client, class_2338 pos) {
        click(client, pos, face(client, pos));
    }

    /** Looks at the block's centre and returns its face toward the eyes. */
    static class_2350 face(class_310 client, class_2338 pos) {
        class_243 center = class_243.method_24953(pos);
        RotationUtils.lookAt(client, center);
        class_243 d = client.field_1724.method_33571().method_1020(center);
        return class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350);
    }

    /** Looks at the middle of the block's side face and right-clicks it there, as placing against it does. */
    static void click(class_310 client, class_2338 pos, class_2350 side) {
        class_243 hitPos = class_243.method_24953(pos).method_1031(side.method_10148() * 0.5,
                side.method_10164() * 0.5, side.method_10165() * 0.5);
        RotationUtils.lookAt(client, hitPos);
        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, new class_3965(hitPos, side, pos, false));
        client.field_1724.method_6104(class_1268.field_5808);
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
