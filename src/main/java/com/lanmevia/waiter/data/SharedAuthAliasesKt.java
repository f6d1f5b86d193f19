/*
 * Declares an empty public final class; it carries no state or behaviour.
 */
package com.lanmevia.waiter.data;

public final class SharedAuthAliasesKt {}
