// Minified names of OkHttp classes, mapped to the library.
package mb

typealias w_2 = okhttp3.EventListener
