package za.co.pritadex.catcharide.core.base

import android.util.Log
import java.io.IOException
import retrofit2.HttpException
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.core.util.ServerException

abstract class BaseUseCase {

    companion object {
        val tag = BaseUseCase::class.java.simpleName
    }

    /**
     * Dispose of the use case's running work
     */
    abstract fun dispose()

    /**
     * Convert an [HttpException] into a [ServerException]; other errors are returned unchanged.
     */
    @Throws(IOException::class)
    open fun handleError(error: Throwable): Throwable {

        Log.i(tag, "Error: ${GeneralHelper.getErrorMessage(error)}")
        var throwable = error

        if (error is HttpException) {
            Log.i(tag, "This is HttpException")
            // The error body can be read only once, because string() consumes it and may throw
            // IOException. A null body gives a null message.
            val jsonBody = error.response()?.errorBody()
            // The new exception's cause is the HttpException's own cause, not the HttpException
            // itself.
            throwable = ServerException(
                error.code(),
                jsonBody?.string(),
                error.cause
            )
        }
        return throwable
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    open fun onResume() { }
}
