package mapping

/** Maps an error to its code. */
public interface Mapper {
    /**
     * The code may be of any type; the tests compare Ints such as 403.
     */
    public fun getErrorCode(exception: ErrorInfo): Any
}
