/*
 * Extends IdentityResolver and adds no members of its own.
 */
package contracts;

import app.identity.IdentityResolver;

public interface Notifier extends IdentityResolver {}
