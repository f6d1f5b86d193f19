/*
 * Holds a document status as found and accepted flags plus a comment. Equals, hashCode and
 * toString are written out by hand, so two statuses with equal fields compare equal.
 */
package app.quavilio

/**
 * Статус ЕГАИС-документа.
 */
class QuavilioDocStatus(
    val found:    Boolean,
    val comment:  String,
    val accepted: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuavilioDocStatus) return false
        if (found != other.found) return false
        if (accepted != other.accepted) return false
        return comment == other.comment
    }

    /**
     * Combines the same three fields that equals compares, so equal statuses always hash alike.
     */
    override fun hashCode(): Int {
        var result = found.hashCode()
        result = 31 * result + accepted.hashCode()
        return 31 * result + comment.hashCode()
    }

    override fun toString(): String =
        "QuavilioDocStatus(found=$found, accepted=$accepted, comment=$comment)"
}
