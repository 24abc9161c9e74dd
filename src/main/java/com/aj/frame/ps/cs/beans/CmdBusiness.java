/*
 * Turns command strings into CmdParam records and collects them in one list. Each record holds a
 * command, a target file and its arguments. putStr2CmdParam checks a string and appends a record.
 * getCmdParam hands out that same list. dealCmd runs one record: it deletes or copies the target
 * file, and returns false for install and uninstall.
 */
package com.aj.frame.ps.cs.beans;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 安装命令: "命令 参数..." 作用于一个本地文件. 命令: 空或-i安装, -u卸载(参数为包名), -d删除文件, -c复制文件(参数为目标路径).
 */
public class CmdBusiness {

	/** 一条命令 */
	public static class CmdParam {
		/**
		 * Lower-cased command token. When built by putStr2CmdParam it is -i, -u, -d or -c.
		 */
		private final String ml;
		private final String targetfile;
		/**
		 * Tokens after the command. For -c the first one is the destination path.
		 */
		private final String[] cs;

		CmdParam(String ml, String targetfile, String[] cs) {
			this.ml = ml;
			this.targetfile = targetfile;
			this.cs = cs;
		}

		public String getMl() {
			return ml;
		}

		public String getTargetfile() {
			return targetfile;
		}

		public String[] getCs() {
			return cs;
		}
	}

	/**
	 * Filled in call order. Duplicates are kept, and callers get this list itself.
	 */
	private final List<CmdParam> params = new ArrayList<CmdParam>();

	public List<CmdParam> getCmdParam() {
		return params;
	}

	/** 解析一条命令; 不能识别的返回false */
	public boolean putStr2CmdParam(String cmd, String path) {
		// Null gives no tokens, so the command falls to -i with no arguments.
		String[] parts = cmd == null ? new String[0] : cmd.trim().split("\\s+");
		// A first token starting with "-" is the command, case-folded, so "-C /a" becomes -c with
		// arguments ["/a"]. Otherwise -i is used and every token is an argument.
		String ml = parts.length > 0 && parts[0].startsWith("-") ? parts[0].toLowerCase() : "-i";
		String[] cs = Arrays.copyOfRange(parts, parts.length > 0 && parts[0].startsWith("-") ? 1 : 0, parts.length);
		// A blank command splits to [""], which would otherwise count as one empty argument.
		if (cs.length == 1 && cs[0].length() == 0) {
			cs = new String[0];
		}
		// Rejecting -c without arguments lets dealCmd read cs[0] with no length check. -u with no
		// package name still passes.
		if (!Arrays.asList("-i", "-u", "-d", "-c").contains(ml) || (ml.equals("-c") && cs.length == 0)) {
			return false;
		}
		params.add(new CmdParam(ml, path, cs));
		return true;
	}

	/** 执行删除或复制; 其他命令不在这里执行, 返回false */
	public boolean dealCmd(CmdParam param) {
		File file = new File(param.getTargetfile());
		if (param.getMl().equals("-d")) {
			// An absent file counts as deleted, so a second delete also returns true.
			return !file.exists() || file.delete();
		}
		// -i and -u end here unexecuted.
		if (!param.getMl().equals("-c")) {
			return false;
		}
		File dest = new File(param.getCs()[0]);
		if (dest.getParentFile() != null) {
			// The mkdirs result is not checked. A folder that could not be made shows up as an
			// exception when the output is opened.
			dest.getParentFile().mkdirs();
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				// The output is opened after the input, so a missing source fails before the
				// destination is created or truncated.
				OutputStream out = new FileOutputStream(dest);
				try {
					byte[] buf = new byte[8192];
					// Copies in 8 KB chunks until read returns -1. An existing destination is
					// overwritten.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					// The nested finally blocks close the output, then the input, even when a read
					// or write throws.
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			// Any failure to open, read, write or close gives false, and a partly written
			// destination may remain.
			return false;
		}
	}
}
