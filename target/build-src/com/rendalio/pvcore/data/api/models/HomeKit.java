package com.rendalio.pvcore.data.api.models;

public class HomeKit {

    private boolean paired;

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public static class GetHomeKitResponse {

        private HomeKit homeKit;

        public HomeKit getHomeKit() {
            return homeKit;
        }

        public void setHomeKit(HomeKit homeKit) {
            this.homeKit = homeKit;
        }

    }

}
