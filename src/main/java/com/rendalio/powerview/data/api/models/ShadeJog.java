/*
 * Request body that carries one motion string for a shade, nested under a shade field by
 * ShadeJogRequest.
 */
package com.rendalio.powerview.data.api.models;

public class ShadeJog {
    String motion;

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public static class ShadeJogRequest {
        ShadeJog shade;

        public ShadeJog getShade() {
            return shade;
        }

        public void setShade(ShadeJog shade) {
            this.shade = shade;
        }
    }
}
