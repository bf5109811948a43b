package com.calnedor.mc_golf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The served ZBar scanner loads its native libraries (iconv, zbarjni) when its classes load; there
 * are none for this host. These shadows skip that loading, so the scanner view can be built; its
 * native calls then do nothing (no code is ever found in a camera frame). Registered in
 * robolectric.properties together with the two packages, which Robolectric instruments for them.
 */
public final class ZBarShadows {
    private ZBarShadows() {
    }

    @Implements(className = "me.dm7.barcodescanner.zbar.ZBarScannerView", isInAndroidSdk = false)
    public static class ScannerView extends ShadowViewGroup {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "net.sourceforge.zbar.ImageScanner", isInAndroidSdk = false)
    public static class ImageScanner {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
