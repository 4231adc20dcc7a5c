/*
 * Unlike NeoForge's events, these carry no camera, renderer or partial tick, only the values.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Stand-in for NeoForge's viewport events: fog colour, fog distances and camera angles, each
 * holding the values the renderer will use.
 */
public abstract class ViewportEvent extends Event {

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(float red, float green, float blue) {
            this.red   = red;
            this.green = green;
            this.blue  = blue;
        }

        public float getRed()   { return red; }
        public float getGreen() { return green; }
        public float getBlue()  { return blue; }
        public void setRed(float red)     { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue)   { this.blue = blue; }
    }

    /** Canceling it makes the renderer use the distances set here. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private float nearPlaneDistance, farPlaneDistance;

        public RenderFog(float nearPlaneDistance, float farPlaneDistance) {
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance  = farPlaneDistance;
        }

        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public float getFarPlaneDistance()  { return farPlaneDistance; }
        public void setNearPlaneDistance(float distance) { this.nearPlaneDistance = distance; }
        public void setFarPlaneDistance(float distance)  { this.farPlaneDistance = distance; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) {
            this.yaw   = yaw;
            this.pitch = pitch;
            this.roll  = roll;
        }

        public float getYaw()   { return yaw; }
        public float getPitch() { return pitch; }
        public float getRoll()  { return roll; }
        public void setYaw(float yaw)     { this.yaw = yaw; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public void setRoll(float roll)   { this.roll = roll; }
    }
}
