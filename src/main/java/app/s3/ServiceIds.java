/*
 * Holds two attribute keys, one for each S3 client id string, so code that reads or writes those
 * attributes shares the same key objects.
 */
package app.s3;

public abstract class ServiceIds {

    public static final aws.smithy.kotlin.runtime.collections.AttributeKey BUCKET_SERVICE_ID = new aws.smithy.kotlin.runtime.collections.AttributeKey("aws.sdk.kotlin#S3Bucket");

    public static final aws.smithy.kotlin.runtime.collections.AttributeKey EXPRESS_SERVICE_ID = new aws.smithy.kotlin.runtime.collections.AttributeKey("aws.sdk.kotlin#S3ExpressClient");
}
