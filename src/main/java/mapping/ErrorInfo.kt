package mapping

/** The error that a [Mapper] maps to a code. */
public class ErrorInfo(message: String?) : Exception(message)
