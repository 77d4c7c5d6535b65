package io.lorbedex.beststickers

import java.io.Closeable
import java.io.File

/** Runs the bot API and proxy stand-in (stubs/botapi) as its own process, until close(). */
class BotApi(token: String, stickers: File, requestedPort: Int = 0, vararg proxyCredentials: String) : Closeable {

    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "-cp", "target/classes", "botapi.BotApiServer",
        requestedPort.toString(), token, stickers.path, "stubs/api.p12", "stubpass", *proxyCredentials
    ).redirectError(ProcessBuilder.Redirect.INHERIT).start()

    val port = process.inputStream.bufferedReader().readLine().removePrefix("listening on ").toInt()

    override fun close() {
        process.destroy()
    }
}
