/*
 * Returns the fixed Size.DEFAULT on every request; equality compares the held size, so any two
 * instances are equal.
 */
package app.display

class DefaultSizeProvider: ApplyOutcome<Size> {
    val size: Size = Size.DEFAULT

    override suspend fun provide(): Size {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DefaultSizeProvider && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
