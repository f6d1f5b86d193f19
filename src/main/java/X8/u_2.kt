// A minified class of the material-shape package (survey 4b: X8 is com.google.android.material.shape) that no
// file and no survey identifies; it is only named as a parameter type (app.core.EventDispatcher.onPointerMove).
package X8

abstract class u_2
