package app.receiving

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mb.I_2
import mb.J
import work.model.RenderContext

// Отправляет содержимое файла на recognizeUrl; при любой ошибке возвращает false.
suspend fun invokeRecognition(
    recognizeUrl: String,
    file: RenderContext,
    service: HttpService,
): Boolean = withContext(Dispatchers.IO) {
    // Any exception thrown inside becomes false through getOrDefault.
    runCatching {
        val builder = I_2()
        builder.i(recognizeUrl)
        val bytes = file.bytes
        val mediaType = ob.c_2.a(file.contentType)
        val length = bytes.size
        ob.f_2.a(bytes.size, 0, length)
        builder.g(ob.d_2(mediaType, length, bytes, 0))
        // use closes the response after reading, even if reading throws.
        service.client.b(J(builder)).e().use { it.o0 }
    }.getOrDefault(false)
}
