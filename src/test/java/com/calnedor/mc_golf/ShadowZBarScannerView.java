package com.calnedor.mc_golf;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric shadow for the zbar scanner view (me.dm7.barcodescanner:zbar): its decoder is a
 * native library that the host JVM can't load, so that library isn't loaded and no decoder is set
 * up; the camera view itself runs. A test hands the decoded text to the screen's ResultHandler,
 * as the decoder would.
 */
@Implements(ZBarScannerView.class)
public class ShadowZBarScannerView extends ShadowViewGroup {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void setupScanner() {
    }
}
