/*
 * Holds one shared static constant, a y4.a_2 built from the AwsRegion identifier string.
 */
package app.aws;

public abstract class Regions {

    public static final y4.a_2 AwsRegion = new y4.a_2("aws.smithy.kotlin#AwsRegion");
}
