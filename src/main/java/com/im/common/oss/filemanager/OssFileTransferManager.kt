/*
 * Moves files between local storage and OSS buckets. Uploads run as multipart uploads and block
 * until they finish. Thumbnail downloads fetch a server-resized image and save it through a
 * temporary file. Original-file downloads resume from a checkpoint directory. Each download task
 * is stored in a shared map keyed by its object key, so cancelDownloadTask can stop it with that
 * same key, and callbacks report progress, success, error or illegal input.
 */
package com.im.common.oss.filemanager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.OSSRequest.CRC64Config
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.OSS
import com.im.common.oss.api.factory.client.ClientFactory
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.utils.Random
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Every transfer gets its client from ClientFactory using the bucket model and the held oss
 * instance. downloadTaskMap is concurrent because the SDK completion callbacks remove entries
 * while callers add and cancel them.
 */
internal class OssFileTransferManager(val oss: OSS) {

    // 文件下载任务map
    private val downloadTaskMap = ConcurrentHashMap<String, OSSAsyncTask<*>>()

    /**
     * 取消下载任务
     */
    suspend fun cancelDownloadTask(objectId: String) {
        // The key must be the object key the download was stored under: objectId plus format for
        // thumbnails, or the relative fileName for originals.
        if (!downloadTaskMap.containsKey(objectId)) {
            return
        }
        try {
            val task = downloadTaskMap[objectId]
            // Cancelled tasks end in onFailure with a cancel exception, which returns early
            // without touching the map, so this remove is the only cleanup for a cancelled
            // download.
            task?.cancel()
            downloadTaskMap.remove(objectId)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 上传文件
     * @param uploadFilePath 文件的本地路径
     * @param fileName 上传到服务端显示的文件名 应跟服务端生成的名称一致,不带host地址
     * @param bucketInfoModel bucket的详情对象
     * @param uploadCallBack 上传文件需要的回调
     */
    suspend fun upload(
        uploadFilePath: String?,
        fileName: String?,
        bucketInfoModel: IMBucketInfoModel?,
        uploadCallBack: FileManagerCallback.FileUploadCallBack?
    ) {

        // A missing bucket model is reported as onError, while empty paths or names below are
        // reported as onIllegal.
        if (bucketInfoModel == null) {
            uploadCallBack?.onError()
            return
        }

        if (uploadFilePath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            uploadCallBack?.onIllegal()
            return
        }

        val ossClient = ClientFactory.getInstance().getOssClient(bucketInfoModel, oss)

        // 文件已存在
        try {
            // This is a blocking request that uses fileName as the object key. If the object is
            // already there, the upload is skipped and success is reported with the local path.
            if (ossClient.doesObjectExist(bucketInfoModel.bucketName, fileName)) {
                uploadCallBack?.onSuccess(uploadFilePath)

                return
            }
        } catch (clientException: ClientException) {
            clientException.printStackTrace()
            uploadCallBack?.onError()
            return
        } catch (serviceException: ServiceException) {
            uploadCallBack?.onError()
            return
        }

        // 创建上传请求
        val multipartUploadRequest = MultipartUploadRequest<MultipartUploadRequest<MultipartUploadRequest<*>>>(bucketInfoModel.bucketName, fileName, uploadFilePath).apply {
            // 上传进度回调
            this.progressCallback = OSSProgressCallback<MultipartUploadRequest<MultipartUploadRequest<*>>> { _, currentSize, totalSize ->
                var progress = (currentSize.toFloat() / totalSize * 100).toInt()

                // Progress is reported only from 1 upward, and 100 is clamped to 99 so that full
                // completion is signalled only by onSuccess. For example, 1023 of 1024 bytes gives
                // 99.9, which becomes 99, and 1024 of 1024 gives 100, which is also reported as
                // 99.
                if (progress >= 1) {
                    progress = if (progress == 100) 99 else progress
                    uploadCallBack?.onProgress(progress)
                }
            }
        }

        // The upload task is not put into downloadTaskMap, so cancelDownloadTask cannot stop it.
        // The task returned here is waited on just below, which blocks the calling thread until
        // the upload ends.
        val task = ossClient.asyncMultipartUpload(multipartUploadRequest, object : OSSCompletedCallback<MultipartUploadRequest<MultipartUploadRequest<*>>, CompleteMultipartUploadResult> {
            override fun onSuccess(request: MultipartUploadRequest<MultipartUploadRequest<*>>?, result: CompleteMultipartUploadResult?) {
                uploadCallBack?.onSuccess(uploadFilePath)
            }

            override fun onFailure(request: MultipartUploadRequest<MultipartUploadRequest<*>>?, clientException: ClientException?, serviceException: ServiceException?) {
                uploadCallBack?.onError()
            }
        })

        // 等待上传结束
        task?.waitUntilFinished()
    }

    /**
     * 下载文件缩略图
     * @param desFileDir 下载文件的本地文件夹路径
     * @param fileName 文件在oss服务器的相对路径 应跟服务端生成的名称一致,不带host地址
     * @param thumbWidth oss指定的宽度
     * @param thumbHeight oss指定的高度
     * @param bucketInfoModel bucket的详情对象
     * @param downloadCallBack 下载文件缩略图的回调
     */
    suspend fun downloadImageThumb(
        desFileDir: String,
        fileName: String,
        thumbWidth: Int?,
        thumbHeight: Int?,
        bucketInfoModel: IMBucketInfoModel?,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack?
    ) {

        if (bucketInfoModel == null) {
            downloadCallBack?.onError()
            return
        }

        // Both thumbnail dimensions are required because they are written into the resize
        // instruction.
        if (desFileDir.isEmpty() || fileName.isEmpty() || thumbWidth == null || thumbHeight == null) {
            downloadCallBack?.onIllegal()
            return
        }

        // 获取文件名和文件格式
        val fileUrlParse = ImageUrlParse.create(fileName)
        // If ImageUrlParse cannot parse fileName, or yields an empty objectId, the input is
        // treated as illegal.
        val objectId = fileUrlParse?.objectId

        if (objectId.isNullOrEmpty()) {
            downloadCallBack?.onIllegal()
            return
        }

        // 本地路径
        val tempFilePath = "$desFileDir$fileName"
        val tempFileNameNoExt = FileUtils.getFileNameNoExtension(tempFilePath)
        // The temp name appends Random.create(6) to the base name, so concurrent downloads of the
        // same image write to separate files before the rename. For example, "/cache/" plus
        // "pic.jpg" gives base "pic" and a temp path of "/cache/pic", then the random part, then
        // ".jpg".
        val tempPath = tempFilePath.replace(tempFileNameNoExt, tempFileNameNoExt + Random.create(6))
        val tempFile = File(tempPath)
        // Paths are joined by plain concatenation, so desFileDir must end with a separator.
        val filePath = "$desFileDir$fileName"

        // 初始化下载需要的参数
        val webImageProcess = "image/resize,m_fill,w_$thumbWidth,h_$thumbHeight"
        val fileFormat = fileUrlParse.format
        // The object requested from OSS is objectId plus format, not fileName itself. This key
        // also becomes the map key used for cancelling.
        val filePathName = "$objectId$fileFormat"

        // 创建下载请求
        val getObjectRequest = GetObjectRequest(bucketInfoModel.bucketName, filePathName)
        // Asks OSS for a server-resized image. For example, width 200 and height 120 give
        // "image/resize,m_fill,w_200,h_120".
        getObjectRequest.setxOssProcess(webImageProcess)
        // Turns on CRC64 checking for this response.
        getObjectRequest.setCRC64(CRC64Config.YES)

        downloadThumb(tempFile, getObjectRequest, filePath, bucketInfoModel, downloadCallBack)
    }

    /**
     * 下载文件原图
     * @param breakPointPath 下载文件的中间产生的临时路径
     * @param desFilePath 下载文件的本地文件夹路径
     * @param fileName 文件在oss服务器需要保存到的相对路径 应跟服务端生成的名称一致,不带host地址
     * @param bucketInfoModel bucket的详情对象
     * @param downloadCallBack 下载文件回调
     */
    suspend fun downloadOriginalFile(
        breakPointPath: String,
        desFilePath: String,
        fileName: String,
        bucketInfoModel: IMBucketInfoModel?,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack?
    ) {

        if (bucketInfoModel == null) {
            downloadCallBack?.onError()
            return
        }

        if (desFilePath.isEmpty() || fileName.isEmpty()) {
            downloadCallBack?.onIllegal()
            return
        }

        // The local target is desFilePath followed directly by the relative object path.
        var filePath = "$desFilePath$fileName"

        // 创建下载请求
        val resumableDownloadRequest = ResumableDownloadRequest(bucketInfoModel.bucketName, fileName, filePath)
        // With checkpoints enabled, the SDK records progress under breakPointPath so that an
        // interrupted download can resume.
        resumableDownloadRequest.enableCheckPoint = true
        resumableDownloadRequest.checkPointFilePath = breakPointPath

        // 若文件缓存已存在 但断点删除 则移除文件缓存
        val temp = resumableDownloadRequest.tempFilePath
        // The temp path is derived by the SDK request. If that file is gone, any checkpoint files
        // would describe data that no longer exists, so they are deleted and an empty temp file is
        // created before starting.
        if (!FileUtils.isFileExists(temp)) {
            val list = FileUtils.listFilesInDir(resumableDownloadRequest.checkPointFilePath)
            if (list.isNotEmpty()) {
                FileUtils.deleteFilesInDir(resumableDownloadRequest.checkPointFilePath)
            }

            FileUtils.createOrExistsFile(temp)
        }

        downloadOriginal(resumableDownloadRequest, filePath, bucketInfoModel, downloadCallBack)
    }

    private suspend fun downloadThumb(
        tempFile: File,
        getObjectRequest: GetObjectRequest, filePath: String,
        bucketInfoModel: IMBucketInfoModel,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack?
    ) {

        // Holds the last reported percentage for this single download, so each call throttles its
        // progress independently.
        var preProgress = 0f
        val ossClient = ClientFactory.getInstance().getOssClient(bucketInfoModel, oss)

        // 当前下载文件名 用于移除下载任务
        val fileName = getObjectRequest.objectKey

        // 设置下载进度回调
        getObjectRequest.setProgressListener { request, currentSize, totalSize ->
            // 当前已下载的进度大小
            var progress = (currentSize.toFloat() / totalSize * 100).toInt()

            if (progress >= 1) {
                progress = if (progress == 100) 99 else progress
            }

            // 进度至少增加1时才回调
            val result = progress - preProgress
            // A callback fires only when progress rises by at least 1 from the last report. For
            // example, raw values 0, 0, 1, 1, 2 produce callbacks for 1 and 2 only. A value of 0
            // is never reported, because 0 minus 0 is below 1.
            if (result >= 1.0f) {
                preProgress = progress.toFloat()

                downloadCallBack?.onProgress(progress)
            }

        }

        val getTask = ossClient.asyncGetObject(getObjectRequest, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
                val inputStream = result.objectContent

                if (inputStream != null) {
                    try {
                        // If the destination already exists, the stream is not written and the
                        // existing file is reported as the result.
                        if (FileUtils.isFileExists(filePath)) {
                            downloadCallBack?.onSuccess(filePath)
                        } else {
                            // 先写入到临时文件
                            val writeResult = FileIOUtils.writeFileFromIS(tempFile, result.objectContent)

                            if (!writeResult) {
                                downloadCallBack?.onError()

                                return
                            }

                            val desFileName = FileUtils.getFileName(filePath)
                            // rename takes only a name, so the temp file is renamed inside its own
                            // directory. Both paths share desFileDir, so it lands at filePath.
                            FileUtils.rename(tempFile, desFileName)
                            downloadCallBack?.onSuccess(filePath)

                            // 下载完成 移除任务
                            downloadTaskMap.remove(fileName)
                        }
                    } catch (exception: Exception) {
                        downloadCallBack?.onError()

                        // 下载异常 移除任务
                        downloadTaskMap.remove(fileName)
                    }
                } else {
                    downloadCallBack?.onError()

                    // input为空 移除任务
                    downloadTaskMap.remove(fileName)
                }
            }

            override fun onFailure(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 客户端异常
                if (clientException?.isCanceledException == true) {
                    return
                }

                // A 404 means the object is missing on the server, so it is reported as illegal
                // rather than as a transfer error.
                if (serviceException?.statusCode == 404) {
                    // 文件不存在或已被删除
                    downloadCallBack?.onIllegal()

                    // 下载异常 移除任务
                    downloadTaskMap.remove(fileName)
                    return
                }

                downloadCallBack?.onError()

                // 下载异常 移除任务
                downloadTaskMap.remove(fileName)
            }
        })

        // The task is stored only after the async call returns, under objectId plus format.
        downloadTaskMap[fileName] = getTask
    }

    private suspend fun downloadOriginal(
        resumableDownloadRequest: ResumableDownloadRequest, filePath: String,
        bucketInfoModel: IMBucketInfoModel,
        downloadCallBack: FileManagerCallback.FileDownloadCallBack?
    ) {

        var preProgress = 0f
        val ossClient = ClientFactory.getInstance().getOssClient(bucketInfoModel, oss)

        // 当前下载文件名 用于移除下载任务
        val fileName = resumableDownloadRequest.objectKey
            // 设置下载进度回调
        resumableDownloadRequest.setProgressListener { request, currentSize, totalSize ->
            // 当前已下载的进度大小
            var progress = (currentSize.toFloat() / totalSize * 100).toInt()

            if (progress >= 1) {
                progress = if (progress == 100) 99 else progress
            }

            // 进度至少增加1时才回调
            val result = progress - preProgress
            // The same throttling rule applies here: progress must rise by at least 1 between
            // reports, and 100 shows as 99.
            if (result >= 1.0f) {
                preProgress = progress.toFloat()

                downloadCallBack?.onProgress(progress)
            }
        }

        val getTask = ossClient.asyncResumableDownload(resumableDownloadRequest, object : OSSCompletedCallback<ResumableDownloadRequest, ResumableDownloadResult> {
            // The SDK moves the completed temp file to filePath, so success reports that path.
            override fun onSuccess(request: ResumableDownloadRequest?, result: ResumableDownloadResult) {
                downloadCallBack?.onSuccess(filePath)
            }

            override fun onFailure(request: ResumableDownloadRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 客户端异常 (取消任务不做回调)
                if (clientException?.isCanceledException == true) {
                    return
                }

                if (serviceException?.statusCode == 404) {
                    // 文件不存在或已被删除
                    downloadCallBack?.onIllegal()

                    // 失败 移除任务
                    downloadTaskMap.remove(fileName)
                    return
                }

                downloadCallBack?.onError()

                // 失败 移除任务
                downloadTaskMap.remove(fileName)
            }
        })

        // Stored under the relative object path, so cancelDownloadTask must be called with that
        // same fileName.
        downloadTaskMap[fileName] = getTask
    }
}
