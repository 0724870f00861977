// Stand-in for TakePhoto (com.jph.takephoto), written from the app's callers.
package com.jph.takephoto.model;

// Accepted and not used: no cropping is done.
public class CropOptions {

    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
