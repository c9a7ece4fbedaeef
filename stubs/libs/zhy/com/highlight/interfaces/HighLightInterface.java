/*
 * Stand-in for HighLight's callbacks (zhy.com.highlight): the anchors are laid out; the guide was tapped.
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    interface OnLayoutCallback {
        void onLayouted();
    }

    interface OnClickCallback {
        void onClick();
    }
}
