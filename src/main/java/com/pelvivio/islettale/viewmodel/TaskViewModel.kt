package com.pelvivio.islettale.viewmodel

import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.data.repository.CpaRepository
import java.io.File

/**
 * 任务 ViewModel。
 *
 * 通过 [CpaRepository.issueCredential] 拿到七牛直传凭证后用 [QiniuUploader] 完成文件直传。
 */
class TaskViewModel {

    val cpaRepository: CpaRepository = getInstance<CpaRepository>(CpaRepository::class.java)

    /**
     * 为内推任务逐个签发上传凭证并把文件上传到七牛云。
     *
     * @param files    本地图片文件
     * @param taskCode 任务编码，用于签发凭证
     * 每个文件的上传结果按顺序写入 referralUploadResult。
     */
    fun referralUploadImages(files: List<File>, taskCode: String) {
        launch {
            val urls = files.map { file ->
                QiniuUploader.checkFileSize(file)
                val mime = QiniuUploader.resolveContentType(file)
                // A credential is issued per file because it carries that file's MIME type and
                // byte size.
                val credential = cpaRepository.issueCredential(
                    taskCode = taskCode,
                    mimeType = mime,
                    sizeBytes = file.length()
                )
                QiniuUploader.upload(file, credential)
            }
            // Set once after every upload, in the order of files; an exception from any file skips
            // it, and an empty list yields an empty result.
            referralUploadResult.value = urls
        }
    }
}
