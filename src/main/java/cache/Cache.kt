package cache

import com.airbnb.lottie.network.FileExtension
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * A directory of animation files fetched from the network: a download is written to a ".temp"
 * file named after its URL, then renamed to the final name once it parsed.
 */
class Cache(private val dir: File) {

    fun cacheDir(): File {
        if (!dir.isDirectory) {
            dir.mkdirs()
        }
        return dir
    }

    fun writeTempFile(url: String?, stream: InputStream, kind: FileExtension): File {
        val file = File(cacheDir(), fileNameFor(url, kind, true))
        stream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    companion object {
        /** "lottie_cache_" and the URL without its punctuation, with the extension (".temp" added while downloading). */
        @JvmStatic
        fun fileNameFor(url: String?, kind: FileExtension, temp: Boolean): String {
            val name = "lottie_cache_" + (url ?: "").replace("\\W+".toRegex(), "")
            return name + if (temp) kind.tempExtension() else kind.extension
        }
    }
}
