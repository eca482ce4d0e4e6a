package app.customer2

import java.io.IOException

/** Error devuelto por el server, con el mensaje de la API y el código de estado. Extiende `IOException`. */
data class ServerErrorException(val apiMessage: String, val statusCode: Int) : IOException()
