/*
 * Declares no members of its own; it only extends u4.l_2 under an S3-specific type name.
 */
package app.s3;

public interface S3ConfigOverride extends u4.l_2 {
}
