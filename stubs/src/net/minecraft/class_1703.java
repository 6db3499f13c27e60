// Stand-in for Minecraft's ScreenHandler: slots, the cursor stack and slot clicks as the game does them.
package net.minecraft;

import java.util.function.Predicate;

public abstract class class_1703 {
    public final int field_7763;
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    protected final class_1661 inventory;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(int syncId, class_1661 inventory) { field_7763 = syncId; this.inventory = inventory; }

    protected void addSlot(class_1263 inv, int index, Predicate<class_1799> accepts) { field_7761.add(new class_1735(inv, index, accepts)); }

    /** The 27 main inventory slots, then the 9 hotbar slots. */
    protected void addPlayerSlots() {
        for (int i = 9; i < 36; i++) addSlot(inventory, i, s -> true);
        for (int i = 0; i < 9; i++) addSlot(inventory, i, s -> true);
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public class_1799 method_34255() { return cursor; }

    /** Ranges (from, to exclusive) a shift-click moves the stack in this slot to, tried in order. */
    protected abstract int[] quickMoveTargets(int index);
    protected boolean isResult(int index) { return false; }
    /** Takes the crafted result, using up the grid. */
    protected class_1799 takeResult() { return class_1799.field_8037; }
    protected void onContentChanged() {}

    public void method_7593(int index, int button, class_1713 type, class_1657 player) {
        // Out-of-range indices do nothing here; the game treats index -999 as a click outside that
        // drops the cursor stack.
        if (index < 0 || index >= field_7761.size()) return;
        class_1735 slot = field_7761.get(index);
        class_1799 stack = slot.method_7677();
        switch (type) {
            case field_7790 -> {
                if (isResult(index)) {
                    if (!stack.method_7960() && (cursor.method_7960() || class_1799.method_31577(cursor, stack)
                            && cursor.method_7947() + stack.method_7947() <= cursor.method_7914())) {
                        class_1799 taken = takeResult();
                        if (cursor.method_7960()) cursor = taken; else cursor.method_7933(taken.method_7947());
                    }
                } else if (cursor.method_7960()) {
                    cursor = stack.method_7971(button == 0 ? stack.method_7947() : (stack.method_7947() + 1) / 2);
                } else if (slot.accepts.test(cursor)) {
                    if (stack.method_7960()) {
                        slot.method_7673(cursor.method_7971(button == 0 ? cursor.method_7947() : 1));
                    } else if (class_1799.method_31577(stack, cursor)) {
                        int moved = Math.min(button == 0 ? cursor.method_7947() : 1, stack.method_7914() - stack.method_7947());
                        stack.method_7933(moved);
                        cursor.method_7934(moved);
                    } else if (button == 0) {
                        slot.method_7673(cursor);
                        cursor = stack;
                    }
                }
            }
            case field_7794 -> {
                if (stack.method_7960()) return;
                int[] targets = quickMoveTargets(index);
                do {
                    class_1799 moving = isResult(index) ? takeResult() : stack;
                    for (int r = 0; r < targets.length && !moving.method_7960(); r += 2) insert(moving, targets[r], targets[r + 1]);
                    if (!moving.method_7960() && isResult(index)) player.method_7328(moving, false);
                } while (isResult(index) && !slot.method_7677().method_7960() && slot.method_7677().method_7909() == stack.method_7909());
            }
            case field_7791 -> {
                class_1799 other = inventory.method_5438(button);
                if (!isResult(index) && (other.method_7960() || slot.accepts.test(other))) {
                    slot.method_7673(other);
                    inventory.method_5447(button, stack);
                }
            }
            case field_7795 -> {
                if (cursor.method_7960() && !stack.method_7960())
                    player.method_7328(isResult(index) ? takeResult() : stack.method_7971(button == 1 ? stack.method_7947() : 1), false);
            }
            default -> { }
        }
        if (cursor.method_7960()) cursor = class_1799.field_8037;
        onContentChanged();
    }

    /** Moves as much of the stack as fits into slots from..to: onto like stacks first, then into empty slots. */
    private void insert(class_1799 stack, int from, int to) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = from; i < to && !stack.method_7960(); i++) {
                class_1735 slot = field_7761.get(i);
                class_1799 s = slot.method_7677();
                if (!slot.accepts.test(stack) || isResult(i)) continue;
                if (pass == 1 && s.method_7960()) {
                    slot.method_7673(stack.method_7971(stack.method_7947()));
                } else if (pass == 0 && !s.method_7960() && class_1799.method_31577(s, stack)) {
                    int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                    s.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
    }

    /** When the screen closes, the cursor stack goes back into the inventory. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960() && !inventory.method_7394(cursor)) player.method_7328(cursor, false);
        cursor = class_1799.field_8037;
    }
}
