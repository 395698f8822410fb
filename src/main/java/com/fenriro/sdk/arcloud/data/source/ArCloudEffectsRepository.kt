package com.fenriro.sdk.arcloud.data.source

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.arcloud.ext.NetworkAvailabilityInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * The AR cloud at [baseUrl] (a setting): its list of effects, and each effect downloaded and
 * unpacked into the app's files once it is asked for. Requests go out only over a usable network.
 */
class ArCloudEffectsRepository(
    context: Context,
    private val baseUrl: String,
    connectivityManager: ConnectivityManager
) : ArEffectsRepository {

    private val effectsDir = File(context.filesDir, "ar_effects")
    private val client = OkHttpClient.Builder()
        .addInterceptor(NetworkAvailabilityInterceptor(connectivityManager))
        .build()
    private val effects = MutableLiveData<EffectsLoadingResult<List<ArEffect>>>()

    override fun observeEffects(): LiveData<EffectsLoadingResult<List<ArEffect>>> = effects

    /** An effect already downloaded keeps its local folder as its uri. */
    override suspend fun getEffects() = withContext(Dispatchers.IO) {
        effects.postValue(
            try {
                val list = JSONArray(get("${baseUrl}effects").string())
                EffectsLoadingResult.Success((0 until list.length()).map { index ->
                    val item = list.getJSONObject(index)
                    val name = item.getString("name")
                    val local = File(effectsDir, name)
                    ArEffect(
                        name = name,
                        uri = if (local.isDirectory) Uri.fromFile(local).toString() else "${baseUrl}files/$name.zip",
                        typeId = item.getInt("typeId")
                    )
                })
            } catch (e: Exception) {
                EffectsLoadingResult.Error(e)
            }
        )
    }

    override suspend fun getEffectData(effect: ArEffect): EffectsLoadingResult<ArEffect> = withContext(Dispatchers.IO) {
        val dir = File(effectsDir, effect.name)
        try {
            if (!dir.isDirectory) {
                val tmp = File(effectsDir, "${effect.name}.part").apply { deleteRecursively(); mkdirs() }
                ZipInputStream(get(effect.uri).byteStream()).use { zip ->
                    generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                        val file = File(tmp, entry.name)
                        require(file.canonicalPath.startsWith(tmp.canonicalPath)) { "Bad entry ${entry.name}" }
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                    }
                }
                tmp.renameTo(dir)
            }
            EffectsLoadingResult.Success(effect.copy(uri = Uri.fromFile(dir).toString()))
        } catch (e: Exception) {
            EffectsLoadingResult.Error(e)
        }
    }

    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().let { response ->
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} for $url")
        }
        response.body!!
    }
}
