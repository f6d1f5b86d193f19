package app.s3;

/**
 * Service ids for the bucket and express clients, built once at class load.
 */
public abstract class ServiceIds {

    public static final y4.a_2 BUCKET_SERVICE_ID = new y4.a_2("aws.sdk.kotlin#S3Bucket");

    public static final y4.a_2 EXPRESS_SERVICE_ID = new y4.a_2("aws.sdk.kotlin#S3ExpressClient");
}
