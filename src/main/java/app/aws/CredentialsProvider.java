/*
 * Declares two accessors that return a region's identifier and its name.
 */
package app.aws;

public interface CredentialsProvider {

    String regionId();
    String regionName();
}
