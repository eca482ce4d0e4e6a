package app.customer2

import app.prefs.PreferencesRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor OkHttp que agrega el customer id guardado a cada request.
 *
 * Por request:
 *  - Lee el X-Zalrerio-Customer persistido en DataStore (CustomerIdLoader).
 *  - lo agrega como header `X-Zalrerio-Customer`.
 *  - Después de la respuesta, si el server devuelve el header y no está vacío,
 *    lo guarda de vuelta en DataStore vía CustomerIdSaver.
 */
class CustomerHeaderInterceptor(val store: PreferencesRepository) : Interceptor {
    private companion object {
        /** Header con el customer id, enviado en la request y leído de la respuesta. */
        const val HEADER_NAME = "X-Zalrerio-Customer"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // el interceptor es síncrono: el id se lee de DataStore con runBlocking
        val customerUlid = runBlocking { CustomerIdLoader(this@CustomerHeaderInterceptor).load() }
        // header() replaces any value already set for this name instead of adding a second header.
        val request = chain.request().newBuilder()
            .header(HEADER_NAME, customerUlid)
            .build()
        val response = chain.proceed(request)

        val serverUlid = response.header(HEADER_NAME)
        // A missing or blank header keeps the stored id, so a response without it does not erase
        // the current one.
        if (!serverUlid.isNullOrBlank() ) {
            // Blocks the OkHttp thread until the write completes, before the response goes back to
            // the caller.
            runBlocking { CustomerIdSaver(this@CustomerHeaderInterceptor, serverUlid).save() }
        }
        return response
    }
}
