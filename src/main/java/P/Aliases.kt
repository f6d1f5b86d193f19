// Minified name of androidx.camera.view.
package P

typealias n_2 = androidx.camera.view.PreviewView
