package unnamed

/** Turns a failed server call's exception into the domain's HttpError where it can. */
class ErrorMapper {
    fun map(throwable: Throwable): Throwable = HttpErrorMapper.unwrapThrowable(throwable)
}
