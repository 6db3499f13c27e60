/*
 * Runs a WebSocket server that sends a fixed handshake string to each newly opened connection,
 * keeps a count of open sockets, and passes each incoming text message to
 * ActionManager.handleCommand on the game client's main thread. The library calls these callbacks
 * from its own threads, so the count lives in an AtomicInteger: onOpen raises it, onClose lowers
 * it, and the two getters read it.
 */
package com.example.beacraft;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_310;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleWebSocketServer extends WebSocketServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-server");
    private final AtomicInteger activeConnections = new AtomicInteger(0);
    private final String handshakeJson;

    public SimpleWebSocketServer(InetSocketAddress address, String handshakeJson) {
        super(address);
        this.handshakeJson = handshakeJson;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        int count = activeConnections.incrementAndGet();
        LOGGER.info("New connection from " + conn.getRemoteSocketAddress());
        LOGGER.info("Active WebSocket connections: " + count);
        // The handshake goes out as soon as the socket opens, before the peer has sent anything.
        conn.send(handshakeJson);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // Decrements but clamps at zero, so a close with no matching open leaves the count at 0
        // instead of -1.
        int count = activeConnections.updateAndGet(v -> Math.max(0, v - 1));
        LOGGER.info("Closed " + conn.getRemoteSocketAddress() + " with exit code " + code + " additional info: "
                + reason);
        LOGGER.info("Active WebSocket connections: " + count);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        LOGGER.info("Received message from " + conn.getRemoteSocketAddress() + ": " + message);

        // Redirigir al hilo principal del juego para evitar muerte instantánea por
        // operaciones asíncronas
        class_310.method_1551().execute(() -> {
            // Queued on the client's executor, so onMessage returns before the command has run,
            // and the command runs on the game thread rather than the socket thread.
            ActionManager.handleCommand(message);
        });
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // A failed bind arrives here without a connection: shout about the taken
        // port so it's clear nothing is listening.
        if (conn == null && ex instanceof BindException) {
            // A bind failure has no connection, so it gets its own message and returns early; the
            // generic line below is not also logged.
            LOGGER.error("PORT " + getPort() + " IS ALREADY IN USE. BeaCraft is NOT listening: nothing can drive the " +
                    "game. Free the port or change it in config/beacraft.json.", ex);
            return;
        }
        // conn can be null for errors not tied to a socket, hence the guarded address.
        LOGGER.error(
                "An error occurred on connection " + (conn != null ? conn.getRemoteSocketAddress() : "null") + ":" + ex);
    }

    @Override
    public void onStart() {
        LOGGER.info("WebSocket Server started successfully on port " + this.getPort());
    }

    /**
     * True while at least one socket is open.
     */
    public boolean hasActiveConnections() {
        return activeConnections.get() > 0;
    }

    /**
     * Actual number of open sockets.
     */
    public int getActiveConnectionsCount() {
        return activeConnections.get();
    }
}
