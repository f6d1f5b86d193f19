// Minified names of OkHttp internals, mapped to the library.
package rb

typealias o_2 = okhttp3.Call
