/*
 * Holds one shared static constant, a aws.smithy.kotlin.runtime.collections.AttributeKey built from the AwsRegion identifier string.
 */
package app.aws;

public abstract class Regions {

    public static final aws.smithy.kotlin.runtime.collections.AttributeKey AwsRegion = new aws.smithy.kotlin.runtime.collections.AttributeKey("aws.smithy.kotlin#AwsRegion");
}
