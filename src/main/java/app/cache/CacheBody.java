/*
 * Declares a final subclass of xb.m_2 that adds no members.
 */
package app.cache;

public final class CacheBody extends coil.decode.ImageSource.Metadata {}
