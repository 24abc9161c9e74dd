/*
 * Appends each accepted entry as a line with a timestamp and a numeric level. The path and the
 * charset are filled from the settings on every write, so a settings change redirects later lines.
 * The one-argument constructor uses UTF-8 and no record file.
 */
package com.aj.frame.log.impl;

import android.util.Log;

import com.aj.frame.api.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 写到文件. 路径和字符集中的${AJFrame.xxx}在写入时由框架配置项替换; 警告和错误另写一份到记录文件.
 */
public class FileLogger extends AJLoggerAbstract<FileLogger> {

	private static final Pattern SETTING = Pattern.compile("\\$\\{AJFrame\\.(\\w+)\\}");

	private final String path;

	private final String recordPath;

	private final String charset;

	public FileLogger(String path) {
		this(path, null, "UTF-8");
	}

	public FileLogger(String path, String recordPath, String charset) {
		this.path = path;
		this.recordPath = recordPath;
		this.charset = charset;
	}

	/**
	 * Each ${AJFrame.key} is replaced by F.getSettingsValue(key), or by nothing when the key is
	 * unset or the frame is uninitialized; for example, ${AJFrame.dir}/a.log with dir unset gives
	 * /a.log. quoteReplacement keeps any $ or \ in a value literal.
	 */
	static String fill(String text) {
		Matcher m = SETTING.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = F.getSettingsValue(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	@Override
	protected void write(int level, String msg, Throwable t) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + " "
				+ msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)) + "\n";
		append(path, line);
		if (recordPath != null && level >= Log.WARN) {
			append(recordPath, line);
		}
	}

	private synchronized void append(String file, String line) {
		File f = new File(fill(file));
		File dir = f.getParentFile();
		// The line is dropped without any message when the path has no parent or the directory
		// cannot be created.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			return;
		}
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(f, true), fill(charset));
			try {
				w.write(line);
			} finally {
				w.close();
			}
		} catch (IOException e) {
			Log.w("AJFrame", "写日志文件失败: " + f, e);
		}
	}
}
