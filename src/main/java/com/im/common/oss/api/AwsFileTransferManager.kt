/*
 * Uploads files to Amazon S3 and downloads originals and image thumbnails from it through the AWS
 * TransferUtility. Each call builds a new AmazonS3Client from STS credentials parsed out of the
 * bucket model's sts JSON. Every started transfer is stored as a (transfer id, TransferUtility)
 * pair in a concurrent map keyed by the S3 object key, so the cancel methods can reach it later. A
 * thumbnail download first checks whether the thumbnail object exists. If it does not, it asks a
 * crop service over HTTP through the delegate to produce it and then downloads it with the SDK.
 * Outcomes are reported through the callback objects and the listener classes attached to each
 * transfer.
 */
package com.im.common.oss.api

import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.im.common.oss.FileName
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.db.OSSDelegate
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileManagerCallback
import com.im.common.utils.Random
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.Response

class AwsFileTransferManager internal constructor() : FileManagerService {

    companion object {
        private const val TAG = "AwsFileTransferManager"
        /**
         * Created lazily on first access, under a lock, so concurrent callers share one instance.
         */
        val INSTANCE: AwsFileTransferManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { AwsFileTransferManager() })
    }

    /**
     * A cancel must go through the same TransferUtility that started the transfer, so the utility
     * is stored alongside the id; upload entries are keyed by the uploaded fileName.
     */
    private val awsUploadTransferMap = ConcurrentHashMap<String, Pair<Int, TransferUtility>>()
    /**
     * Keyed by the request's objectId, which is the thumbnail key for thumbnails and the plain
     * fileName for originals.
     */
    private val awsDownloadTransferMap = ConcurrentHashMap<String, Pair<Int, TransferUtility>>()
    var okHttpClient: OkHttpClient? = null

    /**
     * Builds a client with 60-second connect, write and read timeouts.
     */
    fun initUploadConfig() {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        okHttpClient = builder.build()
    }

    /**
     * An unknown key returns silently; otherwise the transfer is cancelled before its entry is
     * dropped.
     */
    fun cancelDownloadAws(objectId: String) {
        if (awsDownloadTransferMap.isEmpty()) return
        val pair = awsDownloadTransferMap[objectId] ?: return
        pair.second.cancel(pair.first)
        awsDownloadTransferMap.remove(objectId)
    }

    fun cancelUploadAws(objectId: String) {
        val pair = awsUploadTransferMap[objectId] ?: return
        pair.second.cancel(pair.first)
        awsUploadTransferMap.remove(objectId)
    }

    /**
     * The checks run in a fixed order: no network or a null bucket model gives onError, an empty
     * path or name gives onIllegal, and a missing local file gives onIllegal after the client is
     * built.
     */
    override suspend fun syncUploadFile(uploadFilePath: String?, fileName: String?, bucketInfoModel: IMBucketInfoModel?, uploadCallBack: FileManagerCallback.FileUploadCallBack?) {

        if (!NetworkUtils.isAvailable() || !NetworkUtils.isConnected()) {
            uploadCallBack?.onError()
            return
        }

        if (bucketInfoModel == null) {
            uploadCallBack?.onError()
            return
        }

        if (uploadFilePath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            uploadCallBack?.onIllegal()
            return
        }

        val file = File(uploadFilePath)

        // This parse runs outside the try block, so a Gson failure propagates to the caller
        // instead of reaching onError.
        val stsDto: StsDto = Gson().fromJson(bucketInfoModel.sts, StsDto::class.java)

        val mAmazonClient = AmazonS3Client(BasicSessionCredentials(stsDto.accessKey, stsDto.accessSecretKey, stsDto.sessionToken), Region.getRegion(bucketInfoModel.region))
        val s3ClientOptions: S3ClientOptions = S3ClientOptions.builder().disableChunkedEncoding().build()
        mAmazonClient.setS3ClientOptions(s3ClientOptions)
        // Initializes the SDK's network-loss handler with the app context, which TransferUtility
        // uses to react to connectivity loss.
        TransferNetworkLossHandler.getInstance(Utils.getApp());
        // For example, region "us-east-1" yields the endpoint "s3.us-east-1.amazonaws.com/".
        mAmazonClient.setEndpoint("s3." + bucketInfoModel.region + ".amazonaws.com" + "/")

        if (!FileUtils.isFileExists(uploadFilePath)) {
            uploadCallBack?.onIllegal()
            return
        }

        val mTransferUtility = TransferUtility.builder().context(Utils.getApp()).s3Client(mAmazonClient).defaultBucket(bucketInfoModel.bucketName).build()


        try {
            // The S3 key is fileName, and the map entry uses the same key, so
            // cancelUploadAws(fileName) can stop this upload.
            val uploadObserver = mTransferUtility.upload(bucketInfoModel.bucketName, fileName, file)
            awsUploadTransferMap[fileName] = Pair(uploadObserver.id, mTransferUtility)
            uploadObserver.setTransferListener(AwsFileTransferManagerSyncUploadFileClosure2(uploadCallBack, uploadFilePath))
        } catch (e: Exception) {
            e.printStackTrace()
            uploadCallBack?.onError()
        }
    }


    /**
     * 下载文件时最顶部的请求去下载缩略图，内部处理缩略图和原文件的逻辑,如果缩略图不存在在会走原图下载和剪切
     * aws 云存储只使用 SDK 下载，cut 使用 http 下载
     * @param desFilePath 文件保存目录
     * @param fileName 下载后对应文件名
     * @param thumbWidth 缩略图宽度
     * @param thumbHeight 缩略图高度
     * @param cutType 缩略图类型
     * @param delegate 请求剪切图的代理
     * @param bucketInfoModel bucket 信息
     * @param downloadCallBack 回调
     */
    override suspend fun downloadImageThumb(desFilePath: String, fileName: String, thumbWidth: Int?, thumbHeight: Int?, cutType: Int, delegate: OSSDelegate, bucketInfoModel: IMBucketInfoModel?, downloadCallBack: FileManagerCallback.FileDownloadCallBack?) {
        if (bucketInfoModel == null) {
            downloadCallBack?.onError()
            return
        }
        if (desFilePath.isEmpty() || fileName.isEmpty() || thumbWidth == null || thumbHeight == null) {
            downloadCallBack?.onIllegal()
            return
        }

        // Splits fileName into an objectId and a format; a failed parse or empty objectId is
        // treated as illegal input.
        val fileParse = ImageUrlParse.create(fileName)

        val objectId = fileParse?.objectId
        if (objectId.isNullOrEmpty()) {
            downloadCallBack?.onIllegal()
            return
        }

        // The thumbnail key combines the objectId, the requested size and cutType, followed by the
        // parsed format suffix.
        val thumbFileName = FileName.createFileName(objectId)
            .createThumbFileName(thumbWidth, thumbHeight, cutType) +
                fileParse.format

        // The download target adds Random.create(6) after the base name, e.g. "/data/img/" +
        // "pic.png" gives base "pic" and "/data/img/pic" + random + ".png", so concurrent
        // downloads do not share a file.
        val filePathName = FileUtils.getFileNameNoExtension("$desFilePath$fileName")
        val targetFilePath = "$desFilePath$fileName".replace(filePathName, filePathName + Random.create(6))
        val desFile = File(targetFilePath)

        // The request carries both the randomized temp file and the plain destination path for the
        // listener.
        val downloadRequest = AwsDownloadRequest(thumbFileName, desFile, "$desFilePath$fileName", bucketInfoModel, downloadCallBack)

        val bucketName = bucketInfoModel.bucketName
        val mAmazonClient = initBucketAndRegion(downloadRequest)
        try {
            // If the object exists, the SDK downloads it directly; if it is absent, or the
            // existence check throws, the thumbnail is requested from the crop service instead.
            val doesObjectExist = mAmazonClient.doesObjectExist(bucketName, thumbFileName)
            if (doesObjectExist) {
                downloadByAws(downloadRequest, mAmazonClient)
            } else {
                downloadCutImage(bucketInfoModel, thumbFileName, delegate, downloadCallBack, mAmazonClient, downloadRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            downloadCutImage(bucketInfoModel, thumbFileName, delegate, downloadCallBack, mAmazonClient, downloadRequest)
        }
    }

    /**
     * 下载缩略图
     */
    private suspend fun downloadCutImage(bucketInfoModel: IMBucketInfoModel, objectId: String, delegate: OSSDelegate, downloadCallBack: FileManagerCallback.FileDownloadCallBack?, mAmazonClient: AmazonS3Client, downloadRequest: AwsDownloadRequest) {
        try {
            // The URL is the crop host, then the thumbnail key, then "&bucket=<name>&ver=2".
            val url = bucketInfoModel.cropHost + objectId + "&bucket=" + bucketInfoModel.bucketName + "&ver=2"
            val result = downloadFileWithHttp(url, delegate)
            // A successful response means the thumbnail can now be fetched by key; 422 or 500
            // gives onIllegal, and any other code or a null response gives onError.
            if (result?.isSuccessful == true) {
                downloadByAws(downloadRequest, mAmazonClient)
            } else if (result?.code == 422 || result?.code == 500) {
                downloadCallBack?.onIllegal()
            } else {
                downloadCallBack?.onError()
            }
            result?.close()
        } catch (e: Exception) {
            downloadCallBack?.onError()
        }
    }

    /**
     * Unlike upload, this path makes no network check, and an exception thrown while starting the
     * transfer is only logged, without calling the callback.
     */
    override suspend fun downloadOriginalFile(desFilePath: String, fileName: String, bucketInfoModel: IMBucketInfoModel?, downloadCallBack: FileManagerCallback.FileDownloadCallBack?) {
        if (bucketInfoModel == null) {
            downloadCallBack?.onError()
            return
        }
        if (desFilePath.isEmpty() || fileName.isEmpty()) {
            downloadCallBack?.onIllegal()
            return
        }
        val filePathName = FileUtils.getFileNameNoExtension("$desFilePath$fileName")
        val targetFilePath = "$desFilePath$fileName".replace(filePathName, filePathName + Random.create(6))
        val desFile = File(targetFilePath)

        val downloadRequest = AwsDownloadRequest(fileName, desFile, "$desFilePath$fileName", bucketInfoModel, downloadCallBack)

        val mAmazonClient = initBucketAndRegion(downloadRequest)
        try {
            downloadByAws(downloadRequest, mAmazonClient)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  通过 http 请求剪切缩略图
     */
    private suspend fun downloadFileWithHttp(url: String, delegate: OSSDelegate): Response? {
        return delegate.requestAwsCut(url)
    }

    /**
     * 根据 bucket 信息创建 S3 客户端
     */
    private fun initBucketAndRegion(request: AwsDownloadRequest): AmazonS3Client {
        // Uses the same credential and option setup as the upload path but keeps the SDK's default
        // endpoint.
        val stsDto: StsDto = Gson().fromJson(request.bucketInfo.sts, StsDto::class.java)
        val mAmazonClient = AmazonS3Client(BasicSessionCredentials(stsDto.accessKey, stsDto.accessSecretKey, stsDto.sessionToken), Region.getRegion(request.bucketInfo.region))
        val s3ClientOptions: S3ClientOptions = S3ClientOptions.builder().disableChunkedEncoding().build()
        mAmazonClient.setS3ClientOptions(s3ClientOptions)
        TransferNetworkLossHandler.getInstance(Utils.getApp());
        return mAmazonClient
    }


    private fun downloadByAws(request: AwsDownloadRequest, mAmazonClient: AmazonS3Client) {
        // Makes sure the temp file and its parent directories exist before the SDK writes into it.
        FileUtils.createOrExistsFile(request.outTempFile)
        val mTransferUtility = TransferUtility.builder().context(Utils.getApp()).s3Client(mAmazonClient).defaultBucket(request.bucketInfo.bucketName).build()
        val downloadObserver = mTransferUtility.download(request.bucketInfo.bucketName, request.objectId, request.outTempFile)
        // A second download with the same objectId replaces the earlier entry, so only the newest
        // one can be cancelled by key.
        awsDownloadTransferMap[request.objectId] = Pair(downloadObserver.id, mTransferUtility)
        downloadObserver.setTransferListener(AwsFileTransferManagerDownloadByAwsClosure(request))
    }

    /**
     * Carries everything the download listener needs; objectId is the S3 key and outTempFile is
     * where the SDK writes.
     */
    data class AwsDownloadRequest(var objectId: String, var outTempFile: File, var callBackFilePath: String, var bucketInfo: IMBucketInfoModel, var downloadCallBack: FileManagerCallback.FileDownloadCallBack? = null)

}
