// Stand-in for Minecraft's AbstractBlock and AbstractBlockState: one state per block.
package net.minecraft;

public abstract class class_4970 {
    public static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }
        public class_2248 method_26204() { return block; }
        /**
         * Only air counts; the game also counts cave and void air.
         */
        public boolean method_26215() { return block == class_7923.block("air"); }
        public boolean method_51367() { return block.solid; }
        public float method_26214(class_1922 world, class_2338 pos) { return block.hardness; }
    }
}
