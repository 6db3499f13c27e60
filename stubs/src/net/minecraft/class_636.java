// Stand-in for Minecraft's ClientPlayerInteractionManager, doing at once what the server would answer.
package net.minecraft;

public class class_636 {
    private final class_310 client;
    private class_2338 breakingPos;
    private int breakingTicks, nextSyncId = 1;

    public class_636(class_310 client) { this.client = client; }

    public void method_2906(int syncId, int slot, int button, class_1713 type, class_1657 player) {
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slot, button, type, player);
    }

    public void method_2912(int syncId, class_1860<?> recipe, boolean craftAll) {
        class_1657 player = client.field_1724;
        if (player.field_7512.field_7763 == syncId && player.field_7512 instanceof class_1729 h && h.gridWidth > 0
                && recipe instanceof class_3955 && recipe.method_8113(h.gridWidth, h.gridHeight))
            h.fill(recipe, craftAll, player);
    }

    private static boolean inReach(class_1657 player, class_2338 pos) {
        return player.method_33571().method_1025(class_243.method_24953(pos)) <= 36;
    }

    private static String id(class_2680 state) { return class_7923.field_41175.method_10221(state.method_26204()).method_12832(); }

    /** Opens a chest, furnace or crafting table, else places the held block against the face hit. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_638 world = client.field_1687;
        class_2338 pos = hit.method_17777();
        if (!inReach(player, pos)) return class_1269.field_5814;
        class_1263 container = world.containers.get(pos);
        // Sneaking always skips opening here; the game skips it only when the player also holds an
        // item.
        class_1703 screen = player.method_5715() ? null : switch (id(world.method_8320(pos))) {
            case "chest" -> new class_1707(nextSyncId++, player.method_31548(), container, 3);
            case "furnace" -> new class_3858(nextSyncId++, player.method_31548(), (class_2609) container, world);
            case "crafting_table" -> new class_1714(nextSyncId++, player.method_31548(), world);
            default -> null;
        };
        if (screen != null) {
            player.method_7346();
            player.field_7512 = screen;
            return class_1269.field_5812;
        }
        // The main hand is always used, whatever hand is passed; the game places from the stack in
        // that hand.
        class_1799 stack = player.method_6047();
        if (!(stack.method_7909() instanceof class_1747 item) || stack.method_7960()) return class_1269.field_5811;
        class_2338 target = pos.method_10093(hit.method_17780());
        String there = id(world.method_8320(target));
        class_238 box = new class_238(target.method_10263(), target.method_10264(), target.method_10260(),
                target.method_10263() + 1, target.method_10264() + 1, target.method_10260() + 1);
        if (!there.equals("air") && !there.equals("water") || !world.method_8335(null, box).isEmpty()) return class_1269.field_5814;
        // Only the default state is placed; the game's BlockItem asks for a placement state, such
        // as facing.
        world.method_8501(target, item.method_7711().method_9564());
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    public boolean method_2910(class_2338 pos, class_2350 side) {
        class_2680 state = client.field_1687.method_8320(pos);
        if (state.method_26215() || state.method_26214(client.field_1687, pos) < 0 || !inReach(client.field_1724, pos)) return false;
        breakingPos = pos;
        breakingTicks = 0;
        return method_2902(pos, side);
    }

    /** The block breaks after ten ticks per point of hardness; its item goes into the inventory. */
    public boolean method_2902(class_2338 pos, class_2350 side) {
        if (!pos.equals(breakingPos)) return method_2910(pos, side);
        class_638 world = client.field_1687;
        class_2680 state = world.method_8320(pos);
        if (state.method_26215() || !inReach(client.field_1724, pos)) return false;
        // Hardness alone sets the time, so stone at 1.5 takes 15 ticks; the game also weighs the
        // tool and effects, and the tool takes wear.
        if (++breakingTicks >= Math.ceil(state.method_26214(world, pos) * 10)) {
            class_1799 drop = state.method_26204().drop();
            world.method_8501(pos, class_7923.block("air").method_9564());
            if (!client.field_1724.method_31548().method_7394(drop)) client.field_1724.method_7328(drop, false);
            breakingPos = null;
        }
        return true;
    }

    public void method_2925() { breakingPos = null; }

    public void method_2918(class_1657 player, class_1297 target) {
        float progress = player.method_7261(0.5f);
        // A fixed base of 3 is scaled by charge (3 at full, 1.2 at half) whatever is held; the
        // game starts from the attack-damage attribute.
        if (target instanceof class_1309 living) living.hurt(3 * (0.2f + progress * progress * 0.8f), player);
        player.ticksSinceAttack = 0;
    }

    /** Food starts eating (32 ticks); a water bucket pours at the block looked at, an empty bucket scoops water. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1661 inv = player.method_31548();
        int slot = inv.field_7545;
        // The selected hotbar slot is always read, likewise ignoring the hand passed.
        class_1799 stack = inv.method_5438(slot);
        String id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        if (stack.method_7909().method_19263()) {
            if (player.method_7344().method_7586() >= 20) return class_1269.field_5814;
            player.activeItem = stack;
            player.useTicks = 32;
            return class_1269.field_21466;
        }
        if (!id.equals("water_bucket") && !id.equals("bucket")) return class_1269.field_5811;
        boolean fill = id.equals("bucket");
        class_3965 hit = client.field_1687.rayCast(player.method_33571(), player.method_5720(), 4.5, fill);
        if (hit == null) return class_1269.field_5811;
        class_2338 at = fill ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
        String there = id(client.field_1687.method_8320(at));
        if (!there.equals(fill ? "water" : "air")) return class_1269.field_5814;
        client.field_1687.method_8501(at, class_7923.block(fill ? "air" : "water").method_9564());
        stack.method_7934(1);
        class_1799 result = new class_1799(class_7923.item(fill ? "water_bucket" : "bucket"), 1);
        if (stack.method_7960()) inv.method_5447(slot, result); else if (!inv.method_7394(result)) player.method_7328(result, false);
        return class_1269.field_5812;
    }

    public void method_2897(class_1657 player) {
        player.activeItem = class_1799.field_8037;
        player.useTicks = 0;
    }
}
