// Stand-in for Minecraft's PlayerInventory: 0-8 hotbar, 9-35 main, 36-39 armour (feet to head), 40 offhand.
package net.minecraft;

public class class_1661 extends class_1277 {
    public int field_7545;

    public class_1661() { super(41); }
    public class_1799 method_7391() { return method_5438(field_7545); }

    /** Puts the stack into the inventory as the game picks items up: onto like stacks, then empty slots. */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 s = method_5438(i);
                if (pass == 1 && s.method_7960()) {
                    method_5447(i, stack.method_7971(stack.method_7947()));
                } else if (pass == 0 && !s.method_7960() && class_1799.method_31577(s, stack)) {
                    int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                    s.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7960();
    }
}
