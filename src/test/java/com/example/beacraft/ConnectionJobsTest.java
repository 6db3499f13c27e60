/*
 * Checks the link between the agent and the game: the handshake fields, that commands run only
 * while someone is connected, the contents of the periodic game_state, which chat lines and
 * player-list changes are forwarded, and the answer to an unknown action. Input arrives either
 * through the harness's send or by firing the Fabric message events and editing the client's
 * player list directly. Each expected message is found with awaitMessage under a tick bound, so a
 * message that never comes fails the test instead of hanging it.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.UUID;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1707;
import net.minecraft.class_1714;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Start, handshake, the automation gate, game_state, chat, player events and unknown actions, over a real WebSocket. */
class ConnectionJobsTest {
    private final GameHarness game = GameHarness.get();

    @BeforeEach
    void reset() {
        game.reset();
    }

    /**
     * Messages without a type, such as status answers, are skipped rather than throwing.
     */
    private static boolean isType(JsonObject m, String type) {
        return m.has("type") && m.get("type").getAsString().equals(type);
    }

    @Test
    void startListensWhereTheConfigSaysAndGreets() {
        JsonObject hello = game.handshake;
        assertEquals(BeaCraftMod.PROTOCOL_VERSION, hello.get("protocol").getAsInt());
        assertEquals("1.0.0", hello.get("mod_version").getAsString());
        assertEquals("1.20.1", hello.get("mc_version").getAsString());
        JsonArray actions = hello.getAsJsonArray("actions");
        // Every action ActionManager knows is listed, with move_to first.
        assertEquals(ActionManager.knownActions().size(), actions.size());
        assertEquals("move_to", actions.get(0).getAsString());
    }

    @Test
    void automationGate() throws Exception {
        game.disconnect();
        // Sent straight to ActionManager with nobody connected; the selected slot still being 0
        // after 25 ticks shows the command was dropped, not just delayed.
        ActionManager.handleCommand("{\"action\":\"select_slot\",\"parameters\":{\"slot\":5}}");
        game.tick(25);
        assertEquals(0, game.client.field_1724.method_31548().field_7545, "a command with nobody connected ran");
        game.connect();
        // A far target keeps the move running, so the disconnection below meets a busy skill.
        game.send("move_to", "{\"x\":40,\"y\":64,\"z\":40}");
        game.tick(5);
        assertTrue(ActionManager.isBusy());
        game.disconnect();
        // One tick after the disconnection, the skill must be stopped and its forward key
        // released, as MoveSkill.stop does.
        game.tick(1);
        assertFalse(ActionManager.isBusy(), "the last disconnection must stop the skill");
        assertFalse(game.client.field_1690.field_1894.method_1434(), "the forward key stays held");
        // Reconnected so that later tests start with an agent attached.
        game.connect();
    }

    @Test
    void gameStateEverySecond() {
        // Slot 5 is set to the empty stack, which the state must report as minecraft:air.
        game.client.field_1724.method_31548().method_5447(5, net.minecraft.class_1799.field_8037);
        // A 20-tick bound fits a report once a second at 20 ticks per second.
        JsonObject state = game.awaitMessage(m -> isType(m, "game_state"), 20);
        JsonObject inventory = state.getAsJsonObject("inventory");
        assertEquals("minecraft:air", inventory.getAsJsonArray("hotbar").get(5).getAsJsonObject().get("item").getAsString());
        assertEquals(27, inventory.getAsJsonArray("main").size());
        JsonObject context = inventory.getAsJsonObject("context");
        // With no crafting screen open, only the 2x2 recipes are listed; craftable_3x3 appears
        // once a crafting handler is set below.
        assertFalse(context.has("craftable_3x3"));
        assertTrue(context.getAsJsonArray("craftable_2x2").toString().contains("minecraft:crafting_table"));
        assertEquals(1, state.getAsJsonObject("lidar").getAsJsonObject("surrounded_by").get("oak_leaves").getAsInt());
        assertEquals(3, state.getAsJsonArray("entities").size());
        assertEquals(2, state.getAsJsonArray("players_online").size());

        // Setting the handler field directly is enough for game_state to report a screen as open,
        // without using any block.
        game.client.field_1724.field_7512 = new class_1714(7, game.client.field_1724.method_31548(), game.client.field_1687);
        state = game.awaitMessage(m -> isType(m, "game_state") && m.getAsJsonObject("gui_state").get("is_open").getAsBoolean(), 20);
        context = state.getAsJsonObject("inventory").getAsJsonObject("context");
        assertTrue(context.getAsJsonArray("craftable_3x3").toString().contains("minecraft:wooden_pickaxe"));
        assertEquals("crafting_table", state.getAsJsonObject("gui_state").get("type").getAsString());

        // A 3-row chest handler over the container at 3, 64, 0, whose item list must hold only the
        // chest's own slots.
        game.client.field_1724.field_7512 = new class_1707(8, game.client.field_1724.method_31548(),
                game.client.field_1687.containerAt(new class_2338(3, 64, 0)), 3);
        state = game.awaitMessage(m -> isType(m, "game_state") && m.getAsJsonObject("gui_state").toString().contains("\"chest\""), 20);
        assertEquals(3, state.getAsJsonObject("gui_state").getAsJsonObject("container_content").getAsJsonArray("items").size(),
                "only the chest's 9 x rows slots, not the player's");
    }

    @Test
    void chatReachesTheAgentButNotActionBarOrBlankLines() {
        // The first listed player's profile signs the chat line, so it is reported with that
        // author and a distance from the client player.
        GameProfile other = game.client.field_1687.method_18456().get(0).method_7334();
        // The action-bar line (overlay true) and the blank line must both be dropped; the join
        // line is a system message and becomes the first chat forwarded.
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470("on the action bar"), true);
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(" "), false);
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470("Player2 joined"), false);
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(class_2561.method_43470("hi Bea"), null, other, null, Instant.now());
        JsonObject chat = game.awaitMessage(m -> isType(m, "chat") && m.get("kind").getAsString().equals("player"), 5);
        assertEquals("Player2", chat.getAsJsonObject("author").get("name").getAsString());
        // Compared exactly, so this depends on both players standing where reset puts them.
        assertEquals(7.1, chat.get("distance").getAsDouble());
        // Exactly one system chat, so neither the action-bar line nor the blank line got through.
        assertEquals(1, game.messages.stream().filter(m -> isType(m, "chat") && m.get("kind").getAsString().equals("system")).count());
        assertEquals("Player2 joined", game.messages.stream().filter(m -> isType(m, "chat")).findFirst().get().get("text").getAsString());
    }

    @Test
    void playersJoiningAndLeaving() {
        // The first 40 ticks let the roster be read once; that first read must not report the
        // listed players as joining.
        game.tick(40);
        assertTrue(game.messages.stream().noneMatch(m -> isType(m, "player_event")), "the first roster is no join");
        var list = game.client.method_1562().method_2880();
        // Adding an entry to the client's own player list is enough for a join event; removing the
        // other player's entry below gives a leave.
        list.add(new class_640(new GameProfile(UUID.randomUUID(), "Steve")));
        JsonObject join = game.awaitMessage(m -> isType(m, "player_event"), 20);
        assertEquals("join", join.get("event").getAsString());
        assertEquals("Steve", join.getAsJsonObject("player").get("name").getAsString());
        list.removeIf(e -> e.method_2966().getName().equals("Player2"));
        JsonObject leave = game.awaitMessage(m -> isType(m, "player_event") && m.get("event").getAsString().equals("leave"), 20);
        assertNotNull(leave);
    }

    @Test
    void unknownActionIsAnswered() {
        // An action the manager doesn't know is still answered within 2 ticks, under the name as
        // sent, so the agent isn't left waiting.
        game.send("dance", "{}");
        assertEquals("FAILURE_UNKNOWN_ACTION", game.finished("dance", 2).get("result").getAsString());
    }
}
