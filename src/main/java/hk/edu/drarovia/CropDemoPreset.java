/*
 * Six crop preset names, declared with no behaviour of their own.
 */
package hk.edu.drarovia;

enum CropDemoPreset {
    RECT,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE,
    CUSTOM
}
