/*
 * Gives an item to a named player as a small state machine: APPROACHING forwards each tick to a
 * once-mode FollowSkill, and only when that finishes with SUCCESS does it build a DiscardSkill and
 * move to DROPPING, which forwards ticks until the drop finishes. The final result code is copied
 * from whichever child ended the run, so callers see the child's failure codes unchanged. stop
 * forwards to whichever children exist and marks this skill finished.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes an item to a player and drops it at their feet.
 *
 *   give(name, item, count) = follow(name, once) + discard(item, count)
 *
 * Composed, not duplicated: approaches with FollowSkill in once-mode, then
 * lets DiscardSkill throw the item out, which, with the recipient standing
 * next to us, is giving it. If the approach fails nothing is thrown: you keep
 * your stuff rather than scatter it on the ground.
 */
public class GiveSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-give");

    private enum State {
        APPROACHING,
        DROPPING,
        DONE
    }

    private State state = State.APPROACHING;
    private FollowSkill approach;
    private DiscardSkill drop;
    /**
     * Built once in start and kept until the approach succeeds; count is copied only when given,
     * so without it DiscardSkill drops every matching item.
     */
    private JsonObject dropParams;
    private String targetName;

    private boolean finished = false;
    private String result = "SUCCESS";
    private String message = "";

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        this.message = "";
        this.state = State.APPROACHING;

        this.targetName = params.has("name") ? params.get("name").getAsString() : null;
        String item = params.has("item") ? params.get("item").getAsString() : null;

        // With a missing argument no child is created, and tick returns at the finished check, so
        // approach and drop are never touched.
        if (targetName == null || item == null) {
            result = "FAILURE_INVALID_ARGS";
            message = "Need both a player name and an item.";
            finished = true;
            return;
        }

        this.dropParams = new JsonObject();
        dropParams.addProperty("item", item);
        if (params.has("count"))
            dropParams.addProperty("count", params.get("count").getAsInt());

        this.approach = new FollowSkill();
        JsonObject approachParams = new JsonObject();
        approachParams.addProperty("name", targetName);
        approachParams.addProperty("once", true);
        // FollowSkill.start can already finish with a failure, such as the player not being
        // visible; the first tick then sees a finished, non-SUCCESS approach and ends without
        // dropping anything.
        approach.start(approachParams, client);

        LOGGER.info("GiveSkill: taking " + item + " to " + targetName);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;

        switch (state) {
            case APPROACHING -> {
                approach.tick(client);
                if (!approach.isFinished())
                    return;
                // In once-mode FollowSkill reports SUCCESS only after getting within 3 blocks of
                // the player.
                if (!"SUCCESS".equals(approach.getResult())) {
                    result = approach.getResult();
                    message = "Couldn't reach " + targetName + ", so you kept the stuff.";
                    finished = true;
                    return;
                }
                // The arrow switch does not fall through, so the new DiscardSkill gets its first
                // tick on the next call, not this one.
                drop = new DiscardSkill();
                drop.start(dropParams, client);
                state = State.DROPPING;
            }
            case DROPPING -> {
                drop.tick(client);
                if (drop.isFinished()) {
                    // For example, no matching item at all gives FAILURE_ITEM_NOT_FOUND and the
                    // "Couldn't drop it." message.
                    result = drop.getResult();
                    message = "SUCCESS".equals(result)
                            ? "Dropped it at " + targetName + "'s feet."
                            : "Couldn't drop it.";
                    state = State.DONE;
                    finished = true;
                }
            }
            default -> finished = true;
        }
    }

    @Override
    public void stop(class_310 client) {
        // Either child may still be null: approach if start rejected the arguments, drop if the
        // approach never succeeded.
        if (approach != null) approach.stop(client);
        if (drop != null) drop.stop(client);
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // Empty if stop was called before either phase set a message.
        json.addProperty("message", message);
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
