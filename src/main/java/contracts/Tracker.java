/*
 * Extends IdentitySource and declares no further members.
 */
package contracts;

import app.identity.IdentitySource;

public interface Tracker extends IdentitySource {}
