package app.display

import app.camera.Relation

data class Size(
    val width: Relation,
    val height: Relation
) {
    companion object {
        /**
         * Lets Java callers read DEFAULT as a static field without a getter.
         */
        @JvmField
        val DEFAULT = Size(DefaultRelation, DefaultRelation)
    }
}
