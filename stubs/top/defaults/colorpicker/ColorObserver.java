/*
 * Stand-in for the colour picker library top.defaults.colorpicker, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
