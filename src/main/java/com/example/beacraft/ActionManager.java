package com.example.beacraft;

import com.example.beacraft.skills.AttackSkill;
import com.example.beacraft.skills.BridgeSkill;
import com.example.beacraft.skills.ChatSkill;
import com.example.beacraft.skills.ContainerSkill;
import com.example.beacraft.skills.CraftingSkill;
import com.example.beacraft.skills.DiscardSkill;
import com.example.beacraft.skills.EatSkill;
import com.example.beacraft.skills.EquipSkill;
import com.example.beacraft.skills.FindSkill;
import com.example.beacraft.skills.FollowSkill;
import com.example.beacraft.skills.GiveSkill;
import com.example.beacraft.skills.InteractBlockSkill;
import com.example.beacraft.skills.InventorySkill;
import com.example.beacraft.skills.LookSkill;
import com.example.beacraft.skills.MineDownSkill;
import com.example.beacraft.skills.MineSkill;
import com.example.beacraft.skills.MoveSkill;
import com.example.beacraft.skills.PillarSkill;
import com.example.beacraft.skills.PlaceSkill;
import com.example.beacraft.skills.Skill;
import com.example.beacraft.skills.SmeltSkill;
import com.example.beacraft.utils.RotationUtils;
import com.example.beacraft.utils.ScreenshotUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-action");
    private static final Gson gson = new Gson();

    /**
     * The full vocabulary of action names this build of the mod understands.
     *
     * <p>Every name in here is reachable in the {@code handleCommand} switch, whether it is
     * wired to a {@link Skill} or a one-shot (death log/screenshot). Anything outside this set
     * is reported back as {@code FAILURE_UNKNOWN_ACTION}. Order is the order advertised in
     * the connection handshake.</p>
     */
    private static final Set<String> KNOWN_ACTIONS = Collections.unmodifiableSet(new LinkedHashSet<>(List.of(
            "move_to", "stop_moving", "look_at", "mine_block", "place_block", "select_slot",
            "find_block", "pillar_up", "mine_down", "bridge", "craft_item", "use_block",
            "smelt_item", "store_item", "retrieve_item", "equip_item", "discard_item",
            "eat_food", "attack_entity", "check_death_log", "request_screenshot", "chat",
            "goto_player", "follow_player", "give_item")));

    /** The actions this build of the mod understands (see {@link #KNOWN_ACTIONS}). */
    public static Set<String> knownActions() { return KNOWN_ACTIONS; }

    // --- State for the Idle "God Mode" ---
    private static int idleTimer = 0;
    private static float lastYaw = 0, lastPitch = 0;
    // The center of our idle attention span
    private static float centerYaw = 0;

    // Timers for "Actions" and "Look Targets"
    private static long lastIdleActionTime = 0;
    private static int nextIdleActionDelay = 0;
    private static float idleTargetYaw = 0;
    private static float idleTargetPitch = 0;

    private static final Random random = new Random();

    private static Skill currentSkill = null;
    private static String currentActionName = "idle";

    // Reference to the live WebSocket server, injected by BeaCraftMod.
    private static SimpleWebSocketServer server;

    public static Skill getCurrentSkill() {
        return currentSkill;
    }

    /**
     * Name of the action running right now, "idle" when nothing is.
     */
    public static String getCurrentActionName() {
        return currentActionName != null ? currentActionName : "idle";
    }

    /**
     * Overwrite the name reported by getCurrentActionName().
     */
    public static void updateCurrentAction(String name) {
        currentActionName = name;
    }

    /** True while a skill is executing. */
    public static boolean isBusy() {
        return currentSkill != null;
    }

    public static void startSkill(Skill newSkill, JsonObject params) {
        if (newSkill != null) {
            stop(); // Stop any current
            LOGGER.info("Starting skill programmatically: " + newSkill.getClass().getSimpleName());
            currentSkill = newSkill;
            currentActionName = "programmatic_" + newSkill.getClass().getSimpleName();
            currentSkill.start(params, class_310.method_1551());
        }
    }

    public static void handleCommand(String message) {
        try {
            // CRITICAL SAFETY CHECK:
            // If no one is connected, we must NOT execute automated actions.
            // This prevents the bot from running around while the user is playing manually.
            if (server == null || !server.hasActiveConnections()) {
                LOGGER.warn("Ignoring command because automation is disabled (no active WebSocket connection).");
                return;
            }

            JsonObject json = gson.fromJson(message, JsonObject.class);
            if (!json.has("action"))
                return;

            String action = json.get("action").getAsString();
            JsonObject params = json.has("parameters") ? json.getAsJsonObject("parameters") : new JsonObject();

            // Names this build does not know are answered instead of silently swallowed.
            if (!KNOWN_ACTIONS.contains(action)) {
                LOGGER.warn("Unknown action: " + action);
                broadcastFailure(action, "FAILURE_UNKNOWN_ACTION",
                        "this build of the mod does not know '" + action
                        + "': it is older than the agent driving it");
                return;
            }

            LOGGER.info("Executing action: " + action);

            // Stop any running skill: a new command always supersedes the old one.
            stop();

            Skill newSkill = null;
            switch (action) {
                case "move_to":
                    newSkill = new MoveSkill();
                    break;
                case "stop_moving":
                    // Already stopped by stop() above; nothing more to do.
                    return;
                case "look_at":
                    newSkill = new LookSkill();
                    break;
                case "mine_block":
                    newSkill = new MineSkill();
                    break;
                case "place_block":
                    newSkill = new PlaceSkill();
                    break;
                case "select_slot":
                    newSkill = new InventorySkill();
                    break;
                case "find_block":
                    newSkill = new FindSkill();
                    break;
                case "pillar_up":
                    newSkill = new PillarSkill();
                    break;
                case "mine_down":
                    newSkill = new MineDownSkill();
                    break;
                case "bridge":
                    newSkill = new BridgeSkill();
                    break;
                case "craft_item":
                    newSkill = new CraftingSkill();
                    break;
                case "use_block":
                    newSkill = new InteractBlockSkill();
                    break;
                case "smelt_item":
                    newSkill = new SmeltSkill();
                    break;
                case "store_item":
                    params.addProperty("mode", "store");
                    newSkill = new ContainerSkill();
                    break;
                case "retrieve_item":
                    params.addProperty("mode", "retrieve");
                    newSkill = new ContainerSkill();
                    break;
                case "equip_item":
                    newSkill = new EquipSkill();
                    break;
                case "discard_item":
                    newSkill = new DiscardSkill();
                    break;
                case "eat_food":
                    newSkill = new EatSkill();
                    break;
                case "attack_entity":
                    newSkill = new AttackSkill();
                    break;
                case "check_death_log":
                    // One-shot, no skill: report the last death right away.
                    broadcast(DeathManager.getLastDeathInfo());
                    break;
                case "request_screenshot":
                    // One-shot, no skill: capture and send right away.
                    ScreenshotUtils.captureAndBroadcast(class_310.method_1551(), server);
                    break;
                case "chat":
                    newSkill = new ChatSkill();
                    break;
                case "goto_player":
                    params.addProperty("once", true);
                    newSkill = new FollowSkill();
                    break;
                case "follow_player":
                    params.addProperty("once", false);
                    newSkill = new FollowSkill();
                    break;
                case "give_item":
                    newSkill = new GiveSkill();
                    break;
                default:
                    // unreachable: KNOWN_ACTIONS gates this switch
                    LOGGER.error("Action '" + action + "' is declared but not implemented.");
                    broadcastFailure(action, "FAILURE_NOT_IMPLEMENTED",
                            "declared but not wired to a skill");
                    break;
            }

            if (newSkill != null) {
                currentSkill = newSkill;
                currentActionName = action;
                try {
                    currentSkill.start(params, class_310.method_1551());
                } catch (RuntimeException e) {
                    // A missing or ill-typed parameter: drop the half-started skill and say so.
                    LOGGER.error("Failed to start " + action, e);
                    stop(true);
                    broadcastFailure(action, "FAILURE_INVALID_ARGS", String.valueOf(e.getMessage()));
                }
            }

        } catch (Exception e) {
            LOGGER.error("Failed to parse command: " + message, e);
        }
    }

    public static void setServer(SimpleWebSocketServer newServer) {
        server = newServer;
    }

    /** Send a raw packet to connected WebSocket clients (no-op when no server is wired). */
    public static void broadcast(String message) {
        if (server != null)
            server.broadcast(message);
    }

    /**
     * Report a refused or undeliverable action in the same terminal shape a skill uses, with
     * {@code action} echoed.
     */
    private static void broadcastFailure(String action, String result, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "FINISHED");
        json.addProperty("action", action);
        json.addProperty("result", result);
        json.addProperty("message", message);
        broadcast(gson.toJson(json));
    }

    public static void stop() {
        stop(false);
    }

    public static void stop(boolean silent) {
        if (currentSkill != null) {
            currentSkill.stop(class_310.method_1551());
            if (server != null && !silent) {
                server.broadcast("{\"status\": \"FINISHED\", \"action\": \"unknown\", \"result\": \"INTERRUPTED\"}");
            }
            currentSkill = null;
        }
        currentActionName = "idle";
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;

        // 1. Skill Logic
        if (currentSkill != null) {
            idleTimer = 0;
            // Sync center yaw so when we stop, we stay looking where we were working
            centerYaw = client.field_1724.method_36454();

            currentSkill.tick(client);
            if (currentSkill.isFinished()) {
                LOGGER.info(
                        "Skill " + currentSkill.getClass().getSimpleName() + " finished. Result: "
                                + currentSkill.getResult());
                currentSkill.stop(client);
                if (server != null) {
                    JsonObject result = new JsonObject();
                    result.addProperty("status", "FINISHED");
                    result.addProperty("result", currentSkill.getResult());
                    result.addProperty("action", currentActionName);

                    if (currentSkill.getFeedback() != null) {
                        result.add("details", currentSkill.getFeedback());
                    } else {
                        result.addProperty("details", "Task completed"); // Default feedback
                    }

                    server.broadcast(gson.toJson(result));
                }
                currentSkill = null;
                currentActionName = "idle";
            }
            return;
        }

        // 2. Smart Idle Logic ("God Mode")
        handleIdle(client);
    }

    private static void handleIdle(class_310 client) {
        float currentYaw = client.field_1724.method_36454();
        float currentPitch = client.field_1724.method_36455();

        // Interrupt Check: If user moved mouse significantly, reset idle timer
        float delta = Math.abs(currentYaw - lastYaw) + Math.abs(currentPitch - lastPitch);
        if (delta > 5.0f && idleTimer > 5) {
            idleTimer = 0;
            centerYaw = currentYaw;
            lastYaw = currentYaw;
            lastPitch = currentPitch;
            return;
        }

        idleTimer++;

        // Boot up phase: wait 3 seconds before "taking over"
        if (idleTimer < 60) {
            centerYaw = currentYaw; // Keep centering on user until we engage
            idleTargetYaw = currentYaw;
            idleTargetPitch = currentPitch;
            lastYaw = currentYaw;
            lastPitch = currentPitch;
            return;
        }

        long now = System.currentTimeMillis();

        // 1. Saccades: Pick new random target
        if (now - lastIdleActionTime > nextIdleActionDelay) {
            lastIdleActionTime = now;
            nextIdleActionDelay = 2000 + random.nextInt(3000); // Wait 2-5 seconds between "looks"

            // Look at something random (Head offset)
            float relativeYaw = (random.nextFloat() - 0.5f) * 100.0f; // +/- 50 degrees
            float relativePitch = (random.nextFloat() - 0.5f) * 30.0f; // +/- 15 degrees

            // Set target
            idleTargetYaw = centerYaw + relativeYaw;
            idleTargetPitch = relativePitch;

            // "Distraction" event (20% chance to reset to center)
            if (random.nextFloat() < 0.2f) {
                idleTargetYaw = centerYaw;
                idleTargetPitch = 0;
            }
        }

        // 2. Gaze Interpolation (Acceleration/Deceleration)
        // Smoothly move current view towards the 'IdleTarget'
        float newYaw = RotationUtils.smoothAngle(currentYaw, idleTargetYaw, 1.5f); // Fast and snappy
        float newPitch = RotationUtils.smoothAngle(currentPitch, idleTargetPitch, 1.0f);

        // 3. Biological Jitter
        // sine waves to simulate hand tremors
        float time = (now % 100000) / 1000.0f;
        newPitch += Math.sin(time * 1.5f) * 0.15f; // 0.15 deg tremor
        newYaw += Math.cos(time * 0.8f) * 0.10f;

        // Apply
        client.field_1724.method_36456(newYaw);
        client.field_1724.method_36457(newPitch);

        lastYaw = newYaw;
        lastPitch = newPitch;
    }
}
