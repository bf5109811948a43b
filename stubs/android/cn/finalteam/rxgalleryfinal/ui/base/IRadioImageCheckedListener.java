// Stand-in for RxGalleryFinal: receives the cropped image (a File, or null when it failed).
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
