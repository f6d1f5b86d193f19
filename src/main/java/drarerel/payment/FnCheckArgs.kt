package drarerel.payment

data class FnCheckArgs(val code: String) {
    /**
     * Declared in the body, so the data-class equals, copy and componentN functions ignore these.
     */
    val codeType: Int = 0
    val offset91: Int = 0
    val offset92: Int = 0

    // Equality depends on the code only; the remaining fields are always zero.
    override fun hashCode(): Int =
        ((code.hashCode() * 31 + codeType.hashCode()) * 31 + offset91.hashCode()) * 31 + offset92.hashCode()

    override fun toString(): String =
        "FnCheckArgs(code=$code, codeType=$codeType, offset91=$offset91, offset92=$offset92)"
}
