/*
 * Reads the file through SnapshotReader.readSnapshot inside a closable scope; readFile must be
 * called before close, and a file that is absent returns Snapshot(true) instead of an error.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class FileByteSource(
  private val file: File,
) : ReadScope {

  private val closed = AtomicBoolean(false)

  open suspend fun readFile(): Any? {
    // After close, any read throws IllegalStateException.
    check(!closed.get()) { "This scope has already been closed." }
    return try {
      FileInputStream(file).use(SnapshotReader::readSnapshot)
    } catch (e: FileNotFoundException) {
      // If the file exists but opening failed, it is read once more with a new stream, and a
      // second failure propagates.
      if (file.exists()) {
        FileInputStream(file).use(SnapshotReader::readSnapshot)
      } else {
        // The file simply didn't exist
        Snapshot(true)
      }
    }
  }

  override fun close() {
    closed.set(true)
  }

}
