package com.example.beacraft;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_742;

/**
 * Captures in-game chat and system notifications and forwards them to the agent over the
 * WebSocket, so it can hear players speaking instead of only seeing game state.
 *
 * <p>Two chat packet shapes are emitted, both tagged with a {@code "type"} discriminator:
 * <ul>
 *   <li>{@code {"type":"chat", "kind":"player", "author":{...}, "text":"...", "distance":3.2}} —
 *       a message from another player.</li>
 *   <li>{@code {"type":"chat", "kind":"system", "text":"..."}} — a server/system line (e.g. tells,
 *       achievements). Distance is omitted because there is no author.</li>
 * </ul>
 * Join/leave presence is handled separately (see {@link #tickPlayerList}).
 */
public final class ChatListener {

    private ChatListener() {}

    // Last broadcast player-list snapshot, used to detect joins and disconnects.
    private static final Set<String> knownPlayers = new HashSet<>();
    // False until the first list snapshot is taken, so the pre-existing roster does not
    // flood the agent with spurious "join" events the moment automation connects.
    private static boolean rosterPrimed = false;

    /**
     * Hook Fabric's client message events. Call once from the client initializer.
     *
     * <p>CHAT fires for player messages (with the sender), GAME for system/server messages.
     * The GAME event's {@code overlay} flag marks action-bar messages, which are skipped.
     */
    public static void register() {
        // sender is the GameProfile that authored this line; params carries chat-type metadata we don't need.
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, timestamp) ->
                broadcastChat("player", sender, message.getString()));

        // `overlay=true` means action-bar (skip).
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) return;
            broadcastChat("system", null, message.getString());
        });

        BeaCraftMod.LOGGER.info("ChatListener registered: Bea can hear in-game chat.");
    }

    /**
     * Build and broadcast a chat event JSON packet. Blank messages are dropped; author and
     * distance are filled in only when a sender is present.
     */
    private static void broadcastChat(String kind, GameProfile sender, String text) {
        if (text == null || text.isBlank()) return;

        JsonObject json = new JsonObject();
        json.addProperty("type", "chat");
        json.addProperty("kind", kind);
        json.addProperty("text", text);
        json.addProperty("ts", System.currentTimeMillis() / 1000L);

        if (sender != null) {
            JsonObject author = new JsonObject();
            author.addProperty("uuid", sender.getId().toString());
            author.addProperty("name", sender.getName());
            json.add("author", author);
            json.addProperty("distance", distanceTo(sender.getId().toString()));
        }

        ActionManager.broadcast(json.toString());
    }

    /**
     * Compute distance (in blocks, rounded to one decimal) to a player by UUID using the
     * player's latest known client-side position. Returns -1 if the player is not currently
     * loaded on the client.
     */
    private static double distanceTo(String uuid) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return -1.0;

        for (class_742 entity : client.field_1687.method_18456()) {
            if (entity.method_5667().toString().equals(uuid)) {
                return Math.round(entity.method_5739(client.field_1724) * 10.0) / 10.0;
            }
        }
        return -1.0;
    }

    /**
     * Broadcast player join/leave events detected by diffing the tab-list against the last
     * snapshot.
     *
     * <p>Minecraft has no client-side "player joined" event, so the tab list is the closest
     * source of truth.
     */
    public static void tickPlayerList(class_310 client) {
        if (client.method_1562() == null) return;

        Set<String> current = new HashSet<>();
        for (class_640 entry : client.method_1562().method_2880()) {
            GameProfile profile = entry.method_2966();
            if (profile == null || profile.getId() == null) continue;
            String uuid = profile.getId().toString();
            current.add(uuid);
            if (rosterPrimed && !knownPlayers.contains(uuid)) {
                broadcastPlayerEvent("join", uuid, profile.getName());
            }
        }

        if (rosterPrimed) {
            for (String uuid : knownPlayers) {
                if (!current.contains(uuid)) {
                    broadcastPlayerEvent("leave", uuid, "");
                }
            }
        }

        knownPlayers.clear();
        knownPlayers.addAll(current);
        rosterPrimed = true;
    }

    private static void broadcastPlayerEvent(String event, String uuid, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "player_event");
        json.addProperty("event", event);
        json.addProperty("ts", System.currentTimeMillis() / 1000L);
        JsonObject player = new JsonObject();
        player.addProperty("uuid", uuid);
        player.addProperty("name", name == null ? "" : name);
        json.add("player", player);
        ActionManager.broadcast(json.toString());
    }

    /** Clear cached roster state so a fresh session re-primes. */
    public static void reset() {
        knownPlayers.clear();
        rosterPrimed = false;
    }
}
