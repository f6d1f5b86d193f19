// Minified names of kotlinx.serialization.json's encoder and decoder.
package jb

typealias k = kotlinx.serialization.json.JsonDecoder
typealias s_2 = kotlinx.serialization.json.JsonEncoder
