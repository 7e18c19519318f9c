// Stand-in for the Pangle ad SDK (outside code, not served): a loaded ad's model. Its fields carry the names that
// the guard's 7.5.0.2 parsers read: the creatives in pc, each with an icon (th) and images (Vgq).
package com.bytedance.sdk.openadsdk.core.model;

import java.util.Collections;
import java.util.List;

public class ZAy {
    private final List<Creative> pc;

    public ZAy(String title, String iconUrl, String imageUrl) {
        pc = Collections.singletonList(new Creative(title, new Image(iconUrl), new Image(imageUrl)));
    }

    static class Creative {
        private final String title;
        private final Image th;
        private final List<Image> Vgq;

        Creative(String title, Image icon, Image image) {
            this.title = title;
            th = icon;
            Vgq = Collections.singletonList(image);
        }
    }

    static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }
    }
}
