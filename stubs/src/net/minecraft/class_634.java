// Stand-in for Minecraft's ClientPlayNetworkHandler: the tab list, and chat echoed back as a server does.
package net.minecraft;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public class class_634 {
    private final class_310 client;
    private final List<class_640> playerList = new ArrayList<>();

    public class_634(class_310 client) { this.client = client; }

    public Collection<class_640> method_2880() { return playerList; }

    public void method_45729(String message) {
        class_746 player = client.field_1724;
        client.execute(() -> ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(
                class_2561.method_43470("<" + player.method_7334().getName() + "> " + message), null, player.method_7334(),
                new class_2556.class_7602(), Instant.now()));
    }

    /** There is no server to run it: the command goes nowhere. */
    public void method_45730(String command) { }
}
