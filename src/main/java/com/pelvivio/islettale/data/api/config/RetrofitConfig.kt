/*
 * Builds the app's Retrofit client on an OkHttpClient whose interceptors run in the order added.
 * The first interceptor adds the token, device and app headers and logs the request as a curl
 * command. HttpLoggingInterceptor then logs the traffic, and CryptoInterceptor encrypts POST
 * bodies and decrypts their responses. Because application interceptors pass the request forward
 * and the response back in that order, the logger records the plain body before encryption and the
 * response after decryption.
 */
package com.pelvivio.islettale.data.api.config

import android.os.Build
import com.google.gson.Gson
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.DeviceIDManager
import com.pelvivio.islettale.common.utils.DeviceUtil
import com.pelvivio.islettale.common.utils.EncryptionUtils
import com.pelvivio.islettale.common.utils.IMEIUtils
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.VersionUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.api.interceptor.CryptoInterceptor
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Kotlin runs the property initializer and the init block in textual order the first time the
 * object is touched, so both system properties must be set before any service is created.
 */
object RetrofitConfig {
    // 基础地址 (the system property islettale.baseUrl points it at another server, e.g. a local one)
    private val BASE_URL = System.getProperty("islettale.baseUrl") ?: "https://service.example/api/"

    // the system property islettale.publicKey (a PEM), when set, is the key that request bodies are encrypted under
    init {
        System.getProperty("islettale.publicKey")?.let { EncryptionUtils.init(it) }
    }
    
    // 日志相关配置
    private const val LOG_TAG = "okhttp.OkHttpClient"
    /**
     * Longer log messages are cut: a 5000-character body logs its first 3000 characters, then a
     * line giving the total of 5000.
     */
    private const val LOG_MAX_LENGTH = 3000
    
    // 超时时间配置
    private const val TIMEOUT_CONNECT = 30L
    private const val TIMEOUT_READ = 30L
    private const val TIMEOUT_WRITE = 30L

    // 创建OkHttp客户端
    private fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        
        // 添加请求头拦截器
        builder.addInterceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            
            // 获取原始请求体，用于生成curl命令
            var requestBodyString = ""
            // The body is drained into a string and replaced with a fresh string body, so the same
            // bytes can be shown in the curl log and still be sent. Multipart bodies are neither
            // read nor replaced, and their curl log has no -d part.
            if (original.body != null) {
                val contentType = original.body!!.contentType()
                if (contentType == null || contentType.type != "multipart") {
                    val buffer = Buffer()
                    original.body!!.writeTo(buffer)
                    requestBodyString = buffer.readUtf8()
                    
                    // 确保请求体仍然可用
                    val newBody = requestBodyString.toRequestBody(
                        original.body!!.contentType()
                    )
                    requestBuilder.method(original.method, newBody)
                }
            }

            // 添加基础请求头
            val token = SpUtil.getString(App.instance, "TOKEN")
            // The header is left out when no token is stored or it is empty.
            if (!token.isNullOrEmpty()) {
                requestBuilder.addHeader("satoken", token)
            }

            // 默认添加 Content-Type application/json;charset=UTF-8
            val contentType = original.header("Content-Type")
            // A request whose Content-Type starts with multipart/ keeps its own header, and every
            // other request gets the JSON one.
            if (contentType == null || !contentType.startsWith("multipart/")) {
                requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8")
            }
            requestBuilder.addHeader("subChannelId", App.getSubChannelId())
            // OkHttp rejects non-ASCII characters in header values, and the localized app name may
            // contain them, so it is URL-encoded first.
            val xAppCode =
                URLEncoder.encode(App.instance.resources.getString(R.string.app_name), "UTF-8")
            requestBuilder.addHeader("appName", xAppCode)
            requestBuilder.addHeader("channel", App.getChannel())
            requestBuilder.addHeader("imei", IMEIUtils.getIMEI())
            // Missing device identifiers are sent as empty strings, and a missing ad id is sent as
            // "0", so each of these headers is present on every request.
            requestBuilder.addHeader("oaid", DeviceIDManager.oaid ?: "")
            requestBuilder.addHeader("umid", DeviceIDManager.umid ?: "")
            requestBuilder.addHeader("boxid", DeviceIDManager.boxId ?: "")
            requestBuilder.addHeader(
                "product_id",
                App.instance.resources.getString(R.string.product_id)
            )
            requestBuilder.addHeader(
                "adId", AppDataManager.systemInfoData?.ad?.id ?: "0"
            )

            requestBuilder.addHeader("appPackageName", App.instance.packageName)
            requestBuilder.addHeader(
                "deviceId",
                DeviceUtil.getDeviceId(App.instance.applicationContext)
            )
            requestBuilder.addHeader("deviceBrand", Build.MANUFACTURER)
            requestBuilder.addHeader("deviceModel", Build.MODEL)
            requestBuilder.addHeader("versionCode", VersionUtil.getVersionCode().toString())
            requestBuilder.addHeader("versionName", VersionUtil.getVersionName().toString())
            requestBuilder.addHeader("versionStatus", "4.1")

            // The curl log is built from the finished request, so it shows every header added
            // above.
            val request = requestBuilder.build()
            val logTxt = buildCurlLog(request, requestBodyString)
            LogUtil.d("RequestCurl",logTxt)
            chain.proceed(request)
        }
        
        // 添加日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            if (message.length > LOG_MAX_LENGTH) {
                LogUtil.d(LOG_TAG, message.substring(0, LOG_MAX_LENGTH))
                LogUtil.d(LOG_TAG, "...日志过长已截断，总长度 ${message.length}")
            } else {
                LogUtil.d(LOG_TAG, message)
            }
        }.apply {
            // BODY level reads full request and response bodies, and redactHeader masks the token
            // in what it prints.
            level = HttpLoggingInterceptor.Level.BODY
            // 令牌不写入日志
            redactHeader("satoken")
        }
        
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(CryptoInterceptor())

        // 设置超时时间
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
        
        return builder.build()
    }

    // 创建Retrofit实例
    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // 创建服务接口
    fun <T> createService(serviceClass: Class<T>): T {
        // Each call builds a new Retrofit and a new OkHttpClient.
        return createRetrofit().create(serviceClass)
    }

    /**
     * Renders the request as a shell curl command with every value wrapped in single quotes, and
     * adds the body only for POST requests.
     */
    private fun buildCurlLog(request: Request, requestBodyString: String?): String {
        val stringBuilder = StringBuilder()
        val method = request.method

        // 开始构建curl命令，使用单引号包裹URL
        stringBuilder.append("curl -X $method ").append("'${escapeCurlQuote(request.url.toString())}'")

        // 添加所有请求头
        request.headers.forEach { (name, value) ->
            // 令牌不写入日志
            val shownValue = if (name.equals("satoken", ignoreCase = true)) "██" else value
            // The token value is masked whatever the case of the header name.
            stringBuilder.append(" -H '${escapeCurlQuote(name)}: ${escapeCurlQuote(shownValue)}'")
        }

        // 处理请求体
        if (method.equals("POST", ignoreCase = true)) {
            if (requestBodyString != null && requestBodyString.isNotEmpty()) {
                // 使用单引号包裹JSON，并处理引号问题
                val jsonBody = escapeCurlQuote(requestBodyString)
                stringBuilder.append(" -d '$jsonBody'")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * 处理curl命令中需要转义的单引号
     */
    private fun escapeCurlQuote(str: String): String {
        // Closes the quoted string, adds an escaped quote and reopens it, so it's becomes it'\''s,
        // which the shell joins back into the original text.
        return str.replace("'", "'\\''")
    }

    /**
     * 将JSON字符串转换为查询参数格式
     * 例如: {"key1":"value1","key2":"value2"} -> key1=value1&key2=value2
     */
    private fun jsonToQueryString(jsonString: String): String {
        return try {
            val map = Gson().fromJson(jsonString, Map::class.java)
            map.entries.joinToString("&") { "${it.key}=${it.value?.toString() ?: ""}" }
        } catch (e: Exception) {
            // 如果JSON解析失败，返回原始字符串
            jsonString
        }
    }
}
