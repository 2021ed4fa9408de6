/*
 * Compresses video by running an ffmpeg executable found on the PATH. loadBinary must succeed
 * before execCommand, because execCommand starts the process with the path it stored. Commands run
 * on a new thread, and every listener callback is posted back to the activity's UI thread. Output
 * lines stream to onExecProgress, and the exit code picks success or failure.
 */
package com.sylelix.app.compress;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频压缩：调用本机的 ffmpeg 可执行文件(在 PATH 里查找)。
 * 命令在后台线程执行，所有回调都回到主线程
 */
public class Compressor {

	private Activity activity;
	/**
	 * Stays null until loadBinary finds an executable. A command run while it is null fails in
	 * ProcessBuilder and reaches onExecFail.
	 */
	private String ffmpeg;

	public Compressor(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 查找 ffmpeg，找到回调 onLoadSuccess，找不到回调 onLoadFail
	 */
	public void loadBinary(final InitListener listener) {
		// The PATH search runs on the caller's thread, and only the result callback is posted to
		// the UI thread.
		ffmpeg = findFfmpeg();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (ffmpeg != null) {
					listener.onLoadSuccess();
				} else {
					listener.onLoadFail("ffmpeg not found in PATH");
				}
			}
		});
	}

	/**
	 * 执行一条 ffmpeg 命令(参数以空白分隔，不含 ffmpeg 本身)。
	 * 每行输出回调 onExecProgress，退出码为 0 回调 onExecSuccess，否则 onExecFail
	 */
	public void execCommand(final String cmd, final CompressListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuilder output = new StringBuilder();
				try {
					List<String> args = new ArrayList<String>();
					args.add(ffmpeg);
					// Splits on runs of whitespace, so "-i in.mp4  out.mp4" becomes three
					// arguments. An argument that contains a space can't be passed.
					args.addAll(Arrays.asList(cmd.trim().split("\\s+")));
					// Merging stderr into stdout lets one reader collect everything, including
					// what ffmpeg writes to stderr.
					Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						output.append(line).append('\n');
						final String progress = line;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onExecProgress(progress);
							}
						});
					}
					reader.close();
					// Waits for the exit code only after the output reaches end of stream, so a
					// reader that stops early cannot stall the process.
					final int exitCode = process.waitFor();
					final String result = output.toString();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (exitCode == 0) {
								listener.onExecSuccess(result);
							} else {
								listener.onExecFail(result);
							}
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onExecFail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private static String findFfmpeg() {
		String path = System.getenv("PATH");
		if (path == null) {
			return null;
		}
		// Returns the first PATH entry holding an executable regular file named ffmpeg.
		for (String dir : path.split(File.pathSeparator)) {
			File file = new File(dir, "ffmpeg");
			if (file.isFile() && file.canExecute()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}
}
