package com.example.beacraft.skills;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Walks to a block: an A* path over standable blocks (walk, one-block step up, drop of up to 3),
 * then follows it by facing each waypoint and holding the forward key, jumping for step ups.
 */
public class MoveSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-move");

    /** Bounds the search, so an unreachable target can't stall the game thread. */
    private static final int MAX_NODES = 6000;
    /** Ticks per waypoint; longer than StuckManager's jumps, so this catches walking without arriving. */
    private static final int STUCK_TICKS = 200;

    private record Node(class_2338 pos, Node parent, double g, double f) {}

    private class_2338 target;
    private class_1937 world;
    /** How near the path must end: on the target block when it can be stood on, else beside it. */
    private double slack;
    private List<class_2338> path;
    private int index, stuckTicks;
    private boolean finished;
    private String result = "SUCCESS", message = "";
    private class_2338 endPos;

    @Override
    public void start(JsonObject params, class_310 client) {
        for (String k : new String[] { "x", "y", "z" }) {
            if (!(params.get(k) instanceof JsonPrimitive p && p.isNumber())) {
                finish("FAILURE_INVALID_ARGS", "move_to needs numeric x, y and z.");
                return;
            }
        }
        target = class_2338.method_49638(new class_243(params.get("x").getAsDouble(),
                params.get("y").getAsDouble(), params.get("z").getAsDouble()));
        LOGGER.info("Starting MoveSkill to " + params);
    }

    /** A walk to the block at the point, for a skill that ticks it as its own way there. */
    static MoveSkill to(class_243 point) {
        MoveSkill move = new MoveSkill();
        move.target = class_2338.method_49638(point);
        return move;
    }

    @Override
    public void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (finished || player == null || client.field_1687 == null)
            return;
        endPos = player.method_24515();
        if (path == null) {
            world = client.field_1687;
            slack = fits(target) && solid(target.method_10074()) ? 0 : 1.5;
            path = findPath(endPos);
            if (path == null) {
                finish("FAILURE_NO_PATH", "No path to the target found.");
                return;
            }
            index = 1; // path.get(0) is where we stand
        }
        if (index >= path.size()) {
            finish("SUCCESS", "Arrived near the target.");
            return;
        }

        class_2338 wp = path.get(index);
        class_243 pos = player.method_19538();
        double dx = wp.method_10263() + 0.5 - pos.field_1352, dz = wp.method_10260() + 0.5 - pos.field_1350;
        // Reached means centred on it and at its level, so corners aren't cut and drops have landed.
        if (dx * dx + dz * dz < 0.35 * 0.35 && Math.abs(pos.field_1351 - wp.method_10264()) < 0.5) {
            index++;
            stuckTicks = 0;
            return;
        }
        if (++stuckTicks > STUCK_TICKS) {
            finish("FAILURE_STUCK", "Stopped making progress on the way.");
            return;
        }
        player.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        client.field_1690.field_1894.method_23481(true);
        client.field_1690.field_1903.method_23481(wp.method_10264() > endPos.method_10264()); // a step up
    }

    /** A* from the feet block to a block within slack of the target. */
    private List<class_2338> findPath(class_2338 from) {
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::f));
        Map<class_2338, Double> best = new HashMap<>();
        open.add(new Node(from, null, 0, toGoal(from)));
        best.put(from, 0.0);
        for (int n = 0; n < MAX_NODES && !open.isEmpty(); n++) {
            Node cur = open.poll();
            if (cur.g() > best.get(cur.pos()))
                continue; // a cheaper way here was found after this entry was queued
            if (toGoal(cur.pos()) <= slack) {
                List<class_2338> steps = new ArrayList<>();
                for (Node k = cur; k != null; k = k.parent())
                    steps.add(0, k.pos());
                return steps;
            }
            for (class_2350 d : class_2350.values()) {
                class_2338 next = d.method_10164() == 0 ? neighbour(cur.pos(), d) : null;
                if (next == null)
                    continue;
                double g = cur.g() + 1 + Math.abs(next.method_10264() - cur.pos().method_10264());
                if (g < best.getOrDefault(next, Double.MAX_VALUE)) {
                    best.put(next, g);
                    open.add(new Node(next, cur, g, g + toGoal(next)));
                }
            }
        }
        return null;
    }

    /** Where a step from pos toward d ends: level, one up (jump), or up to 3 down; null if none. */
    private class_2338 neighbour(class_2338 pos, class_2350 d) {
        class_2338 side = pos.method_10093(d);
        if (fits(side)) {
            for (int drop = 0; drop <= 3; drop++) {
                class_2338 at = side.method_10069(0, -drop, 0);
                if (!fits(at))
                    return null;
                if (solid(at.method_10074()))
                    return at;
            }
            return null;
        }
        class_2338 up = side.method_10084();
        return solid(side) && fits(up) && !solid(pos.method_10086(2)) ? up : null;
    }

    /** Room for the player's two-block body with feet at pos. */
    private boolean fits(class_2338 pos) {
        return !solid(pos) && !solid(pos.method_10084());
    }

    private boolean solid(class_2338 pos) {
        return world.method_8320(pos).method_51367();
    }

    private double toGoal(class_2338 pos) {
        return class_243.method_24953(pos).method_1022(class_243.method_24953(target));
    }

    private void finish(String code, String why) {
        result = code;
        message = why;
        finished = true;
        LOGGER.info("MoveSkill: " + why);
    }

    @Override
    public void stop(class_310 client) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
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
        if (endPos != null) {
            json.addProperty("x", endPos.method_10263());
            json.addProperty("y", endPos.method_10264());
            json.addProperty("z", endPos.method_10260());
        }
        json.addProperty("message", message);
        return json;
    }
}
