/*
 * Wraps log4j with one instance per tag built by getLogUtil. Each level method fetches its logger
 * lazily on first use. A line is written only when SystemContext.Long_Level contains that level's
 * word, ignoring case.
 */
package com.teldavio.supper.until.log;

import com.teldavio.supper.dto.SystemContext;

import org.apache.log4j.Logger;

public class logUtil {
	private Logger loggerDebug = null;
	private Logger loggerError = null;
	private Logger loggerWarn = null;
	private Logger loggerInfo = null;
	private Logger loggerFatal = null;
	/**
	 * Serves as both the logger name and the bracketed tag on every line.
	 */
	private String o_message = null;
	/**
	 * 日志管理区域
	 */
	public static String log_controller = "com.teldavio.run.base.Controller";
	public static String log_dao = "com.teldavio.run.base.Dao";
	public static String log_service = "com.teldavio.run.base.Service";

	public static String logStr = "HSKSUPPER_LOGSTRING ";

	public static logUtil getLogUtil(Object message) {
		logUtil lu = new logUtil();
		// A null message throws NullPointerException.
		lu.o_message = logStr + message.toString();
		return lu;
	}

	public void debug(Object message) {
		if (loggerDebug == null) {
			loggerDebug = Logger.getLogger(o_message);
		}
		// A substring test; for example a Long_Level of "debug,error" enables debug and error.
		// Debug and info also ask log4j whether the level is enabled, while the other levels leave
		// that check to log4j's own call.
		if (loggerDebug.isDebugEnabled() && SystemContext.Long_Level.toLowerCase().indexOf("debug") >= 0) {
			loggerDebug.debug("[" + o_message + "]" + " - " + message);
		}
	}

	public void error(Object message) {
		if (loggerError == null) {
			loggerError = Logger.getLogger(o_message);
		}
		if (SystemContext.Long_Level.toLowerCase().indexOf("error") >= 0) {
			loggerError.error("[" + o_message + "]" + " - " + message);
		}
	}

	public void warn(Object message) {
		if (loggerWarn == null) {
			loggerWarn = Logger.getLogger(o_message);
		}
		if (SystemContext.Long_Level.toLowerCase().indexOf("warn") >= 0) {
			loggerWarn.warn("[" + o_message + "]" + " - " + message);
		}
	}

	public void info(Object message) {
		if (loggerInfo == null) {
			// Info always goes to the logger named "infofile", whatever the tag, though each line
			// still carries the tag.
			loggerInfo = Logger.getLogger("infofile");
		}
		if (loggerInfo.isInfoEnabled() && SystemContext.Long_Level.toLowerCase().indexOf("info") >= 0) {
			loggerInfo.info("[" + o_message + "]" + " - " + message);
		}
	}

	public void fatal(Object message) {
		if (loggerFatal == null) {
			loggerFatal = Logger.getLogger(o_message);
		}
		if (SystemContext.Long_Level.toLowerCase().indexOf("fatal") >= 0) {
			loggerFatal.fatal("[" + o_message + "]" + " - " + message);
		}
	}
}
