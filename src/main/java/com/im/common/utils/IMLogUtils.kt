/*
 * Writes app log messages into a daily, size-rolled text file through Log4j 2, with an optional
 * Logcat echo. One shared instance is made on the first getInstance call, and its constructor
 * builds and installs the whole Log4j configuration before any logging method can run. Each of i,
 * w, e and d checks a console flag, which is skipped while isRelease returns true, and sends the
 * message to the Log4j logger only when printFileLog is set. If configuration fails, logger stays
 * null and file writes do nothing.
 */
package com.im.common.utils

import android.util.Log
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import java.text.DateFormat
import org.apache.logging.log4j.Level
import org.apache.logging.log4j.core.appender.ConsoleAppender
import org.apache.logging.log4j.core.config.Configurator
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory
import org.apache.logging.log4j.core.config.builder.api.LoggerComponentBuilder
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration
import org.apache.logging.log4j.spi.ExtendedLogger

class IMLogUtils private constructor() {
    private val LOG_FILE_LOGGER: String = "loginfo"
    /**
     * Null until logConfigure succeeds; every logging method calls it through ?. so a failed setup
     * turns file output into a no-op.
     */
    private var logger: ExtendedLogger? = null
    /**
     * Directory, ending with a separator, that holds the log files; set by logConfigure and
     * readable from outside.
     */
    var logFilePath = ""
        private set

    /**
     * Because this always returns true, the Logcat branch in each logging method is skipped
     * whatever printConsoleLog says.
     */
    private fun isRelease(): Boolean = true

    companion object {
        /**
         * Together with MAX_FILE_SIZE this bounds disk use per day name: a file rolls over at 5MB
         * and the rollover strategy keeps numbered archives only up to index 20.
         */
        private const val MAX_FILE_COUNT = 20
        private const val MAX_FILE_SIZE = "5MB"
        private var _instance: IMLogUtils? = null
        private const val TAG = "LogUtils"

        @JvmStatic
        fun getInstance(): IMLogUtils {
            // The outer check avoids locking once the instance exists; the inner one stops two
            // threads that both saw null from building two configurations.
            if (_instance == null) {
                synchronized(this) {
                    if (_instance == null) {
                        _instance = IMLogUtils()
                    }
                }
            }
            return _instance!!
        }
    }

    init{
        logConfigure()
    }

    fun logConfigure() {
        logFilePath =
            PathUtils.getExternalAppCachePath() + File.separator + "IMSDK_Log" + File.separator + "log" + File.separator
        // The day stamp is taken once here, so a process configured on one day keeps writing to
        // that day's <yyyyMMdd>.txt after midnight.
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd") as DateFormat)
        val builder: ConfigurationBuilder<BuiltConfiguration> = ConfigurationBuilderFactory.newConfigurationBuilder()
        builder.setStatusLevel(Level.ALL)
        builder.setConfigurationName("RollingBuilder")
        val stdMsg: AppenderComponentBuilder =
            builder.newAppender("Stdout", "CONSOLE").addAttribute(
                "target",
                ConsoleAppender.Target.SYSTEM_OUT
            )
        stdMsg.add(
            builder.newLayout("PatternLayout")
                .addAttribute("pattern", "%d  [%t] %-5level: %msg%n%throwable")
        )
        builder.add(stdMsg)
        val layoutBuilder = builder.newLayout("PatternLayout")
            .addAttribute(
                "pattern",
                "%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n"
            )
        val triggeringPolicy = builder.newComponent("Policies")
            .addComponent(
                builder.newComponent("SizeBasedTriggeringPolicy").addAttribute(
                    "size",
                    MAX_FILE_SIZE
                )
            )
        val defaultRolloverStrategy =
            builder.newComponent("DefaultRolloverStrategy").addAttribute("max", MAX_FILE_COUNT)
        // The active file is <yyyyMMdd>.txt; on reaching 5MB it is archived as
        // <yyyyMMdd>.<index>.txt, with the index capped by MAX_FILE_COUNT.
        val rollingFile = builder.newAppender(
            "rolling",
            "RollingFile"
        )
            .addAttribute("fileName", logFilePath + time + ".txt")
            .addAttribute("filePattern", logFilePath + time + ".%i.txt")
            .add(layoutBuilder)
            .addComponent(triggeringPolicy)
            .addComponent(defaultRolloverStrategy)
        builder.add(rollingFile)
        val CustomerBuilder: LoggerComponentBuilder =
            builder.newLogger("TestLogger", Level.ALL).add(builder.newAppenderRef("rolling"))
                .addAttribute("additivity", false)

        builder.add(CustomerBuilder)
        // The root logger also points only at the rolling file, and the IMLogUtils logger fetched
        // below inherits it, so file-bound messages do not reach the Stdout appender.
        builder.add(builder.newRootLogger(Level.ALL).add(builder.newAppenderRef("rolling")))
        try {
            // A null context or any exception here leaves logger null and is swallowed, so logging
            // calls never fail because of setup.
            val ctx = Configurator.initialize(builder.build())
            logger = ctx?.getLogger("IMLogUtils") as ExtendedLogger?
        } catch (e: Exception) {
        }
    }


    /**
     * 普通的info
     */
    fun i(
        tag: String = "",
        content: String,
        printFileLog: Boolean = false,
        printConsoleLog: Boolean = true,
    ) {
        if (!isRelease() && printConsoleLog) {
            Log.i(tag, content)
        }
        // Info goes to the file only when asked, since printFileLog defaults to false here.
        if (!printFileLog) {
            return
        }
        logger?.info(content)
    }

    /**
     * 警告日志，默认写入文件
     */
    fun w(
        tag: String = "",
        content: String,
        printFileLog: Boolean = true,
        printConsoleLog: Boolean = true,
    ) {
        if (!isRelease() && printConsoleLog) {
            Log.w(tag, content)
        }
        // Unlike i, e and d, warnings default to printFileLog true, so a plain w(content = ...)
        // call is written to the file.
        if (!printFileLog) {
            return
        }
        logger?.warn(content)
    }

    /**
     * 错误日志
     */
    fun e(
        tag: String = "",
        content: String,
        printFileLog: Boolean = false,
        printConsoleLog: Boolean = true,
    ) {
        if (!isRelease() && printConsoleLog) {
            Log.w(tag, content)
        }
        if (!printFileLog) {
            return
        }
        logger?.error(content)
    }

    /**
     * 调试日志
     */
    fun d(
        tag: String = "",
        content: String,
        printFileLog: Boolean = false,
        printConsoleLog: Boolean = true,
    ) {
        if (!isRelease() && printConsoleLog) {
            Log.d(tag, content)
        }
        if (!printFileLog) {
            return
        }
        logger?.debug(content)
    }

}
