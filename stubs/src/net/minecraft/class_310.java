// Stand-in for Minecraft's MinecraftClient: the game loop's tick (tasks, world, player, crosshair, END_CLIENT_TICK).
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_636 field_1761 = new class_636(this);
    public class_239 field_1765;
    private class_634 networkHandler;
    private final class_276 framebuffer = new class_276();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() { return INSTANCE; }
    public class_634 method_1562() { return networkHandler; }
    public class_276 method_1522() { return framebuffer; }
    @Override public void execute(Runnable task) { tasks.add(task); }

    /** Stand-in only: whether tasks wait for the next tick. */
    public boolean hasTasks() { return !tasks.isEmpty(); }

    /** Stand-in only: joins a world as this player. */
    public void joinWorld(class_638 world, class_746 player, class_634 handler) {
        field_1687 = world;
        field_1724 = player;
        networkHandler = handler;
        world.addEntity(player);
    }

    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1687 != null) {
            field_1687.tick();
            field_1724.method_5773();
            class_243 eye = field_1724.method_33571(), look = field_1724.method_5720();
            // Targets only blocks, at a fixed range of 4.5, whereas Minecraft also targets
            // entities and takes the reach from the interaction manager.
            class_3965 hit = field_1687.rayCast(eye, look, 4.5, false);
            field_1765 = hit != null ? hit : new class_239(eye.method_1019(look.method_1021(4.5)), class_239.class_240.field_1333);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
