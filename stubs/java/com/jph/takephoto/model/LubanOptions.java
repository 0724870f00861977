// Stand-in for TakePhoto (com.jph.takephoto), written from the app's callers.
package com.jph.takephoto.model;

// Accepted and not used: no compression is done.
public class LubanOptions {

    public static class Builder {
        public Builder setMaxHeight(int maxHeight) {
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public LubanOptions create() {
            return new LubanOptions();
        }
    }
}
