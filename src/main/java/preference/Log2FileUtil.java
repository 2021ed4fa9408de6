package preference;

/**
 * 把 logcat 写入文件的工具 (单例). stopLog() 结束正在写日志文件的 logcat 进程; 本工程中没有地方开启它,
 * 所以没有进程时什么也不做.
 */
public class Log2FileUtil {

    private static Log2FileUtil instance;

    /** 正在把日志写入文件的 logcat 进程 */
    private Process logProcess;

    private Log2FileUtil() {
    }

    public static synchronized Log2FileUtil getInstance() {
        if (instance == null) {
            instance = new Log2FileUtil();
        }
        return instance;
    }

    public synchronized void stopLog() {
        if (logProcess != null) {
            logProcess.destroy();
            logProcess = null;
        }
    }
}
