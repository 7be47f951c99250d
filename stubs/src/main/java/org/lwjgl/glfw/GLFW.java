// Stand-in for LWJGL's GLFW binding (a device): key constants and button state a test can set.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_PAGE_UP = 266;
    public static final int GLFW_KEY_PAGE_DOWN = 267;

    /**
     * Unlike LWJGL, which queries the given window, glfwGetKey and glfwGetMouseButton here ignore
     * window and only read these sets.
     */
    public static final Set<Integer> pressedKeys = new HashSet<>();
    public static final Set<Integer> pressedMouseButtons = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return pressedKeys.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        return pressedMouseButtons.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
