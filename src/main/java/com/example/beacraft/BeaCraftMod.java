package com.example.beacraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeaCraftMod implements ClientModInitializer {
	public static final String MOD_ID = "beacraft";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The wire protocol version advertised in the connection handshake.
	 */
	public static final int PROTOCOL_VERSION = 1;

	private static final Gson GSON = new Gson();

	private SimpleWebSocketServer server;
	private int tickCounter = 0;
	private boolean automationEnabled = false;

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing BeaCraft " + modVersion() + " on Minecraft " + gameVersion());

		startWebSocketServer();

		// Start listening to in-game chat/system messages so the agent can hear players.
		ChatListener.register();

		// Register tick event
		ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
	}

	private void onClientTick(class_310 client) {
		if (client.field_1724 == null)
			return;

		boolean connected = server != null && server.hasActiveConnections();

		// CRITICAL SAFETY CHECK:
		// If no one is connected, we must NOT execute automated actions or even
		// broadcasting.
		if (!connected) {
			if (automationEnabled) {
				deactivateAutomation(client);
			}
			return;
		}

		if (!automationEnabled) {
			activateAutomation(client);
		}

		// Safety First: Survival logic runs before action logic
		SelfPreservationManager.tick(client);

		// Run Skill Logic (e.g., Pathfinding)
		ActionManager.tick(client);

		// Hunger logic
		AutoEatManager.tick(client);

		// Background safety logic
		GravityDefyerManager.tick(client);
		DeathManager.tick(client);
		StuckManager.tick(client);

		// 20 ticks = 1 second
		tickCounter++;
		if (tickCounter >= 20) {
			tickCounter = 0;

			try {
				// Scan for joins/disconnects since last check and broadcast them.
				ChatListener.tickPlayerList(client);

				String jsonPacket = GameStateGatherer.captureGamePacket(client);

				// Broadcast
				if (server != null && connected) {
					server.broadcast(jsonPacket);
				}

			} catch (Exception e) {
				LOGGER.error("Error generating game packet", e);
			}
		}
	}

	private void activateAutomation(class_310 client) {
		automationEnabled = true;
		tickCounter = 0;
		AutoEatManager.reset();
		SelfPreservationManager.reset(client);
		StuckManager.reset(client);
		GravityDefyerManager.reset();
		DeathManager.reset();
		ChatListener.reset();
		LOGGER.info("WebSocket client connected. Automation enabled.");
	}

	private void deactivateAutomation(class_310 client) {
		automationEnabled = false;
		tickCounter = 0;
		ActionManager.stop(true);
		AutoEatManager.reset();
		SelfPreservationManager.reset(client);
		StuckManager.reset(client);
		GravityDefyerManager.reset();
		DeathManager.reset();
		LOGGER.info("No WebSocket client connected. Automation disabled.");
	}

	private void startWebSocketServer() {
		BeaCraftConfig config = BeaCraftConfig.load();
		try {
			server = new SimpleWebSocketServer(
					new InetSocketAddress(config.host(), config.port()), handshake());
			server.setReuseAddr(true); // Allow immediate rebind of the port
			server.start();
			LOGGER.info("WebSocket Server starting on " + config.host() + ":" + config.port());

			// Link the ActionManager to the server for feedback
			ActionManager.setServer(server);
		} catch (Exception e) {
			LOGGER.error("Failed to start WebSocket server on " + config.host() + ":" + config.port(), e);
		}
	}

	/**
	 * Handshake payload sent to the backend the moment it connects: protocol, mod and game
	 * versions, and the known action names (see {@link ActionManager#knownActions()}).
	 */
	private String handshake() {
		JsonObject json = new JsonObject();
		json.addProperty("status", "CONNECTED");
		json.addProperty("message", "Welcome to BeaCraft");
		json.addProperty("protocol", PROTOCOL_VERSION);
		json.addProperty("mod_version", modVersion());
		json.addProperty("mc_version", gameVersion());
		JsonArray actions = new JsonArray();
		for (String action : ActionManager.knownActions()) {
			actions.add(action);
		}
		json.add("actions", actions);
		return GSON.toJson(json);
	}

	private static String modVersion() {
		return versionOf(MOD_ID);
	}

	private static String gameVersion() {
		return versionOf("minecraft");
	}

	private static String versionOf(String modId) {
		return FabricLoader.getInstance().getModContainer(modId)
				.map(container -> container.getMetadata().getVersion().getFriendlyString())
				.orElse("unknown");
	}
}
