/*
 * Uploads images and publishes a moment post through two repositories, and reports each outcome on
 * its own LiveData. Each call runs through launchRequestNoLoading with a success block and an
 * error block that receives a message. Image results and image errors carry the caller's key, so
 * each outcome can be matched to its upload.
 */
package com.pelvivio.islettale.viewmodel.role

import androidx.lifecycle.MutableLiveData
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.data.repository.MessageRepository
import com.pelvivio.islettale.data.repository.SystemRepository
import java.io.File

class PostUpdateViewModel : BaseViewModel() {

    private val systemRepository by lazy { SystemRepository() }
    private val messageRepository by lazy { MessageRepository() }

    val uploadImageResult = MutableLiveData<Pair<String, String>>()
    val uploadImageError = MutableLiveData<Pair<String, String>>()
    val publishResult = MutableLiveData<Boolean>()
    val publishError = MutableLiveData<String>()

    fun uploadImage(key: String, file: File) {
        launchRequestNoLoading(
            {
                val url = systemRepository.uploadImage(file)
                // A null URL is reported as an empty string, so observers must treat "" as no URL;
                // the first element of the pair is the key passed in.
                uploadImageResult.value = key to url.orEmpty()
            },
            { msg ->
                uploadImageError.value = key to msg
            }
        )
    }

    fun publishMoment(content: String, imageUrl: String?, operationId: String, resourceId: String) {
        launchRequestNoLoading(
            {
                val success = messageRepository.createMomentPost(
                    content,
                    operationId,
                    resourceId,
                    imageUrl
                )
                // The repository's boolean is passed through as is; errors go to publishError
                // instead.
                publishResult.value = success
            },
            { msg ->
                publishError.value = msg
            }
        )
    }
}
