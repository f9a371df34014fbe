/*
 * One shared fixed pool sized to the processor count when the class loads; tasks queue while every
 * thread is busy.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static int cpuCount = Runtime.getRuntime().availableProcessors();

    private static ExecutorService executor = Executors.newFixedThreadPool(cpuCount);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
