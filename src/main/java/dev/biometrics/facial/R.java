package dev.biometrics.facial;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}

        public static int facial_tutorial_frame = 0x7f07006a;
        public static int facial_tutorial_gesture = 0x7f07006b;
        public static int facial_tutorial_turn = 0x7f07006c;
    }
}
