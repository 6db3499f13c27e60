// Stand-in for Minecraft's World: a flat world (grass at y 63, dirt, stone, bedrock at -64) with placed blocks,
// chest and furnace inventories, and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final Map<class_2338, class_1263> containers = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    private final class_1863 recipes = new class_1863();
    private final class_5455 registries = new class_5455() { };

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 placed = blocks.get(pos);
        if (placed != null) return placed;
        int y = pos.method_10264();
        // Blocks that were never placed come from a flat layout chosen by height alone: bedrock at
        // -64, stone up to 59, dirt from 60 to 62, grass at 63, and air outside that range.
        // Minecraft reads the block from the loaded chunk instead.
        return class_7923.block(y == -64 ? "bedrock" : y < -64 || y > 63 ? "air" : y < 60 ? "stone" : y < 63 ? "dirt" : "grass_block").method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        String id = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        if (id.equals("chest")) containers.put(pos, new class_1277(27));
        else if (id.equals("furnace")) containers.put(pos, new class_2609());
        else containers.remove(pos);
        // Reports true even when the state was already there, unlike Minecraft, which returns
        // false when nothing changed.
        return true;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && !e.method_31481() && box.method_994(e.method_5829())) found.add(e);
        return found;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    /**
     * Always the overworld key in this stub.
     */
    public class_5321<class_1937> method_27983() { return new class_5321<>(new class_2960("overworld")); }
    public class_1863 method_8433() { return recipes; }
    public class_5455 method_30349() { return registries; }

    /** Stand-in only: the chest or furnace inventory at pos, or null. */
    public class_1263 containerAt(class_2338 pos) { return containers.get(pos); }

    /** Stand-in only: adds an entity to the world. */
    public void addEntity(class_1297 entity) { entities.add(entity); }

    /** Stand-in only: one game tick of everything but the local player; furnaces smelt. */
    public void tick() {
        for (class_1297 e : new ArrayList<>(entities)) if (!(e instanceof class_746)) e.method_5773();
        for (class_1263 c : containers.values()) if (c instanceof class_2609 furnace) furnace.tick(this);
        entities.removeIf(class_1297::method_31481);
    }

    boolean contains(class_238 box, class_2248 block) {
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++)
                    if (block == null ? method_8320(new class_2338(x, y, z)).method_51367() : method_8320(new class_2338(x, y, z)).method_26204() == block)
                        return true;
        return false;
    }

    boolean collides(class_238 box) { return contains(box, null); }

    /** How far the box can move by d along an axis (0 x, 1 y, 2 z) before it meets a solid block. */
    double clip(class_238 box, int axis, double d) {
        double[] lo = {box.field_1323, box.field_1322, box.field_1321}, hi = {box.field_1320, box.field_1325, box.field_1324};
        double[] sweptLo = lo.clone(), sweptHi = hi.clone();
        if (d < 0) sweptLo[axis] += d; else sweptHi[axis] += d;
        for (int x = (int) Math.floor(sweptLo[0]); x < sweptHi[0]; x++)
            for (int y = (int) Math.floor(sweptLo[1]); y < sweptHi[1]; y++)
                for (int z = (int) Math.floor(sweptLo[2]); z < sweptHi[2]; z++) {
                    if (!method_8320(new class_2338(x, y, z)).method_51367()) continue;
                    int[] p = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) if (a != axis) overlaps &= p[a] < hi[a] - 1e-7 && p[a] + 1 > lo[a] + 1e-7;
                    if (!overlaps) continue;
                    if (d > 0 && p[axis] >= hi[axis] - 1e-7) d = Math.min(d, p[axis] - hi[axis]);
                    if (d < 0 && p[axis] + 1 <= lo[axis] + 1e-7) d = Math.max(d, p[axis] + 1 - lo[axis]);
                }
        return d;
    }

    /** The first solid block (or water too, when asked) along the ray, with the face it is entered through; null if none. */
    class_3965 rayCast(class_243 from, class_243 dir, double range, boolean water) {
        class_2338 prev = class_2338.method_49638(from);
        for (double t = 0; t <= range; t += 0.01) {
            class_243 p = from.method_1019(dir.method_1021(t));
            class_2338 pos = class_2338.method_49638(p);
            if (t > 0 && pos.equals(prev)) continue;
            class_2680 s = method_8320(pos);
            if (s.method_51367() || water && s.method_26204() == class_7923.block("water")) {
                class_2350 side = prev.method_10264() != pos.method_10264() ? (prev.method_10264() > pos.method_10264() ? class_2350.field_11036 : class_2350.field_11033)
                        : prev.method_10263() != pos.method_10263() ? (prev.method_10263() > pos.method_10263() ? class_2350.field_11034 : class_2350.field_11039)
                        : prev.method_10260() > pos.method_10260() ? class_2350.field_11035 : class_2350.field_11043;
                return new class_3965(p, side, pos, false);
            }
            prev = pos;
        }
        return null;
    }
}
