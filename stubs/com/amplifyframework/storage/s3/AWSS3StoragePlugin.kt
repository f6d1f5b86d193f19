// Stand-in for com.amplifyframework:aws-storage-s3, which the registry does not serve. It is the
// storage plugin WaiterApp registers with Amplify: it takes the bucket and region from the storage
// section of the configuration. The app moves its files through its own ApiClient, never through
// Amplify.Storage, so no transfer operation is offered here.
package com.amplifyframework.storage.s3

import android.content.Context
import com.amplifyframework.annotations.InternalAmplifyApi
import com.amplifyframework.core.category.CategoryType
import com.amplifyframework.core.configuration.AmplifyOutputsData
import com.amplifyframework.core.plugin.Plugin
import com.amplifyframework.storage.StorageException
import org.json.JSONObject

class AWSS3StoragePlugin : Plugin<Void?> {
    var bucketName: String? = null
        private set
    var region: String? = null
        private set

    override fun getPluginKey(): String = "awsS3StoragePlugin"

    override fun getCategoryType(): CategoryType = CategoryType.STORAGE

    override fun configure(pluginConfiguration: JSONObject, context: Context) {
        bucketName = pluginConfiguration.optString("bucket").ifEmpty { null }
        region = pluginConfiguration.optString("region").ifEmpty { null }
        if (bucketName == null) throw StorageException("Missing bucket", "Add the bucket to the storage configuration")
    }

    @InternalAmplifyApi
    override fun configure(amplifyOutputs: AmplifyOutputsData, context: Context) {
        val storage = amplifyOutputs.storage
            ?: throw StorageException("Missing storage section", "Add storage to amplify_outputs.json")
        bucketName = storage.bucketName
        region = storage.awsRegion
    }

    override fun initialize(context: Context) {}

    override fun getEscapeHatch(): Void? = null

    override fun getVersion(): String = "2.21.1"
}
