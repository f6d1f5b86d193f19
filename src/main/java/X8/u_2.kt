// A minified class of com.google.android.material.shape that no file identifies; it is only named as a
// parameter type (app.core.EventDispatcher.onPointerMove).
package X8

abstract class u_2
