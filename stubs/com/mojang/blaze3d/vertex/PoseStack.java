// Stand-in for Minecraft 1.21.4's pose stack (host): each change is printed as a draw line.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
        System.out.println("[client] draw push pose");
    }

    public void popPose() {
        System.out.println("[client] draw pop pose");
    }

    public void scale(float x, float y, float z) {
        System.out.println("[client] draw scale " + x + " " + y + " " + z);
    }

    public void translate(float x, float y, float z) {
        System.out.println("[client] draw translate " + x + " " + y + " " + z);
    }
}
