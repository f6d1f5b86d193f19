// Minified name of androidx.activity.result (i_2 is ActivityResultRegistry; a_2 the result read back from its saved bundle).
package h

typealias a_2 = androidx.activity.result.ActivityResult
