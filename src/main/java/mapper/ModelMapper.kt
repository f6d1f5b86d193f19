/*
 * Converts loader input into another model chosen by the kind code fixed at construction: byte
 * arrays to ByteBuffers, local file Uris to Files, HttpUrls to strings, resource ids and
 * android.resource Uris to id-based resource Uris, and anything else parsed as a string Uri.
 * Inputs are cast without checking against kind, so a mismatched type throws.
 */
package mapper

import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl
import coil.request.Options as LoaderContext
import print.sched.UriUtils

class ModelMapper(val kind: Int) {

  fun map(from: Any, ml: LoaderContext): Any? {

    return when (kind) {
      // The buffer wraps the array itself, so later writes to the array show through.
      RAW -> ByteBuffer.wrap(from as ByteArray?)
      // Only non-asset Uris with no scheme or a file scheme and an absolute path give a File;
      // others give null.
      FILE -> {
        var path: File? = null
        val uri = from as Uri?
        if (!UriUtils.isAssetUri(uri!!) &&
          (uri.scheme == null || "file" == uri.scheme) &&
          (uri.path ?: "").startsWith('/')
        ) {
          // An empty segment list, as for "/", yields null and so no File.
          val lastSegment = uri.pathSegments.getOrNull(uri.pathSegments.lastIndex)
          if (lastSegment != null) {
            // The file scheme uses the decoded path; a schemeless Uri uses its whole string, e.g.
            // "/sdcard/a.png".
            path = if ("file" == uri.scheme) uri.path?.let { File(it) } else File(uri.toString())
          }
        }
        path

      }
      OKHTTP_URL -> {
        (from as HttpUrl?)!!.toString()
      }
      ANDROID_RESOURCE_URI_BUILD -> {
        val ctx = ml.context
        val resId = (from as Number?)!!.toInt()
        try {
          // An unknown id throws NotFoundException, which maps to null.
          val resourceName = ctx.resources.getResourceEntryName(resId)
          if (resourceName != null) {
            // The result names this app's package and the numeric id.
            return Uri.parse("android.resource://" + ctx.getPackageName() + "/" + resId)
          }
        } catch (ignore: Resources.NotFoundException) {
          return null
        }
        null
      }
      PACKAGE_RESOURCE_URI_BUILD -> {
        val value = from as Uri?
        if (value!!.scheme != "android.resource") return null
        val packageName = value.authority
        if (packageName == null || packageName.isBlank() ||
          value.pathSegments.size != 2) return null
        val targetPackage = value.authority ?: ""
        val res = ml.context.packageManager.getResourcesForApplication(targetPackage)
        val (type, name) = value.pathSegments
        val resId = res.getIdentifier(name, type, targetPackage)
        // getIdentifier returns 0 for no match; this branch throws rather than returning null.
        if (resId == 0) {
          throw  IllegalStateException(
            "Invalid android.resource URI: $value"
          )
        }
        Uri.parse("android.resource://$targetPackage/$resId")
      }
      else -> Uri.parse(from as String)
    }
  }

  companion object {

    /**
     * No branch handles this code, so it falls to string parsing.
     */
    const val STRING: Int = 5

    const val RAW: Int = 0
    const val ANDROID_RESOURCE_URI_BUILD: Int = 3
    const val PACKAGE_RESOURCE_URI_BUILD: Int = 4
    const val FILE: Int =1
    const val OKHTTP_URL: Int = 2
  }
}
