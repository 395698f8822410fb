/*
 * Unpacks a resource zip into a bnb-resources folder under the storage directory, and redoes this
 * only when the checksum file kept there differs from the one in the app assets. init times
 * prepareResources. That method asks shouldCopyResources, wipes the folder, and then takes the zip
 * either from the assets (along with the checksum) or from the storage directory. It then unzips
 * the archive, skipping any entry that would land outside the folder. A failed asset copy or a
 * failed unzip deletes the local checksum, so the next init sees a mismatch and tries again.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.content.res.AssetManager

import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.copyFile

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

class EffectPlayerResourceManager(
    private val assetManager: AssetManager,
    private val storageDir: File,
    private val downloadResources: Boolean
) {

    /**
     * Created at construction if it is missing; prepareResources may later delete and recreate it.
     */
    val bnbResourcesDir = File(storageDir.path + File.separator + RESOURCES_DIR).apply {
        if (!exists()) mkdirs()
    }

    val nnDirPath = File(bnbResourcesDir, FILE_UTILS_PATH).path

    companion object {
        const val TAG = "FARResourceManager"

        const val RESOURCES_DIR = "bnb-resources"
        private const val FILE_UTILS_PATH = "android_nn"
        const val RESOURCES_ZIP = "bnb-resources.zip"
        private const val CHECKSUM_FILE = "zip_checksum"
    }

    /**
     * Always returns true, so failures show only in the logs and in a deleted checksum file.
     */
    fun init(): Boolean {
        val start = System.currentTimeMillis()
        prepareResources()
        val diff = System.currentTimeMillis() - start
        SdkLogger.debug(TAG, "Time to copy resources = $diff")
        return true
    }

    private fun prepareResources() {
        val copy = shouldCopyResources()
        SdkLogger.debug(TAG, "prepareResources: copy = $copy")

        if (!copy) return

        // Wiped first so that files from an older resource set do not survive next to the new
        // ones.
        bnbResourcesDir.deleteRecursively()
        bnbResourcesDir.mkdir()

        val bnbResourcesZip: File
        // In download mode the zip is read from storageDir/bnb-resources.zip, the same file
        // FenriroSdkResourcesDownloader writes.
        if (downloadResources) {
            bnbResourcesZip = File(storageDir, RESOURCES_ZIP)
        } else {
            val resourcesTo = listOf(CHECKSUM_FILE, RESOURCES_ZIP)
            // The checksum is copied before the zip. If either copy fails, the checksum is
            // removed, and a missing zip then makes unzip fail and log.
            resourcesTo.forEach {
                if (!copyFileFromAssets(it, File(bnbResourcesDir, it))) {
                    File(bnbResourcesDir, CHECKSUM_FILE).delete()
                }
            }
            bnbResourcesZip = File(bnbResourcesDir, RESOURCES_ZIP)
        }

        // With a prefix, every occurrence of bnb-resources is removed from each entry name. For
        // example, "bnb-resources/a/b.png" becomes "/a/b.png", which File(destDir, ...) resolves
        // to destDir/a/b.png.
        val cutPartPath = if (downloadResources) RESOURCES_DIR else null
        unzip(bnbResourcesDir, bnbResourcesZip, cutPartPath)

        // Only the copy taken from the assets is deleted; a downloaded zip stays in storageDir.
        if (!downloadResources) bnbResourcesZip.delete()
    }

    /**
     * Returns true when the bytes differ, or when either checksum cannot be read (IOException),
     * such as on the first run.
     */
    private fun shouldCopyResources() = try {
        File(bnbResourcesDir, CHECKSUM_FILE).readBytes()
            .contentEquals(assetManager.open(CHECKSUM_FILE).readBytes())
            .not()
    } catch (e: IOException) {
        true
    }

    private fun copyFileFromAssets(sourcePath: String, desFile: File) =
        try {
            assetManager.copyFile(sourcePath, desFile)
            true
        } catch (e: IOException) {
            false
        }

    private fun unzip(destDir: File, zipFile: File, skipPrefix: String?) {
        try {
            val destCanonical = destDir.canonicalFile
            ZipFile(zipFile).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    val erasePath = if (skipPrefix == null) {
                        // An entry that becomes empty, such as "bnb-resources/" with its prefix
                        // removed, maps to destDir itself, which passes the check, and its mkdir
                        // does nothing.
                        entry.name.removeSuffix(File.separator)
                    } else {
                        entry.name.replace(skipPrefix, "").removeSuffix(File.separator)
                    }

                    val entryDestination = File(destDir, erasePath)
                    // Names such as "../x" resolve outside destDir and are skipped instead of
                    // written.
                    if (!isInsideDir(destCanonical, entryDestination)) {
                        SdkLogger.warning(TAG, "Skip zip entry outside of destination: ${entry.name}")
                        return@forEach
                    }

                    if (entry.isDirectory) {
                        // mkdir creates only one level, and outputStream needs an existing parent,
                        // so a file whose folder is missing throws and aborts the rest of the
                        // unzip.
                        entryDestination.mkdir()
                    } else {
                        zip.getInputStream(entry).use { input ->
                            entryDestination.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            SdkLogger.warning(TAG, "Failed to unzip resources: ${e.message}")
            // Removing the checksum makes shouldCopyResources return true on the next init.
            File(destDir, CHECKSUM_FILE).delete()
        }
    }

    /**
     * Appending the separator keeps a sibling such as "bnb-resources2" from counting as inside
     * "bnb-resources".
     */
    private fun isInsideDir(baseCanonical: File, target: File): Boolean {
        val targetCanonical = target.canonicalFile
        return targetCanonical == baseCanonical ||
            targetCanonical.path.startsWith(baseCanonical.path + File.separator)
    }
}
